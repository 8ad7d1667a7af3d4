/*
 * Lets the user pick a city from the list that CityRepository supplies and returns the choice to
 * the caller. initView adds a header row and binds a CityAdapter to the fast-scrolling list. It
 * also installs a click handler that puts the tapped city under the "CityBean" extra, sets
 * RESULT_OK and finishes. The header takes list position 0, so every city position is shifted by
 * one.
 */
package com.yk.powersave.efficient.tax

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.StatusBarUtil

class ATSelectCityActivity : SJBaseActivity() {

    /**
     * Holds the list handed to the adapter; the click handler reads CityRepository again instead
     * of this field.
     */
    private var cities: List<CityBean>? = null

    override fun setLayoutId(): Int = R.layout.activity_select_city

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        // 使用状态栏辅助工具设置状态栏透明
        StatusBarUtil.setStatusBarTransparent(this, true)
        findViewById<TextView>(R.id.tv_title).apply {
            text = "所在地"
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The header view is inflated without a parent, so its own layout params are not applied
        // from a container.
        val view = LayoutInflater.from(this)
                .inflate(R.layout.item_hot_header, null)
        findViewById<ContactListViewImpl>(R.id.listview).addHeaderView(view)
        cities = CityRepository.getCityList()
        val cityAdapter = CityAdapter(this, R.layout.city_item, cities)
        val listview = findViewById<ContactListViewImpl>(R.id.listview)
        listview.setFastScrollEnabled(true);
        listview.setAdapter(cityAdapter)
        findViewById<ContactListViewImpl>(R.id.listview).setOnItemClickListener { _, _, position, _ ->
            // position 0 is the header view
            if(position == 0) return@setOnItemClickListener
            val intent = Intent()
            // Subtracting one undoes the header offset: position 1 selects the first city, index
            // 0.
            intent.putExtra("CityBean", CityRepository.getCityList()[position -1])
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {

    }
}
