/*
 * Lets the user tick special deduction items and returns how many were ticked and their summed
 * monthly amounts. The fixed list in items is shared with TaxSpecialAdapter, which shows each
 * entry's checkbox and editable amount and writes edits back into the same TaxItem objects. A tap
 * on a row toggles its selected flag, and leaving through the back icon or the back key runs
 * finishWithResult. That method reads items and sets the "count" and "sum" extras before the
 * activity finishes.
 */
package com.yk.powersave.efficient.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.util.ViewClickHelper

class ATSelectItemActivity : SJBaseActivity() {

    private var adapter: TaxSpecialAdapter? = null

    /**
     * Default amounts for each deduction; the adapter may overwrite an amount when the user edits
     * it.
     */
    private val items = arrayListOf<TaxItem>(
            TaxItem("子女教育", 1000, false),
            TaxItem("继续教育", 400, false),
            TaxItem("大病医疗", 0, false),
            TaxItem("住房贷款利息", 1000, false),
            TaxItem("住房租金", 1500, false),
            TaxItem("赡养老人", 2000, false)
    )


    override fun setLayoutId(): Int = R.layout.activity_select_item

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_tax_top))
        // 使用状态栏辅助工具设置状态栏透明
        StatusBarUtil.setStatusBarTransparent(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finishWithResult()
        }
        findViewById<TextView>(R.id.tv_item_explain).apply {
            ViewClickHelper.bindClick(this, object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    startActivity(Intent(this@ATSelectItemActivity, ATItemExplainActivity::class.java))
                }
            })
        }
        // Vertical scrolling is turned off for this list, so it does not scroll its rows on its
        // own.
        findViewById<RecyclerView>(R.id.rcv_special_item).apply {
            layoutManager = object : LinearLayoutManager(this@ATSelectItemActivity, VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // The adapter is stored in the field so initData can fill it and attach the click
            // handler.
            adapter = TaxSpecialAdapter().apply {
                this@ATSelectItemActivity.adapter = this
            }
        }
    }

    /**
     * Only selected items count. For example, with 子女教育 (1000) and 赡养老人 (2000) ticked, count is 2
     * and sum is 3000.
     */
    private fun finishWithResult() {
        var count = 0
        var sum = 0
        items.forEach { item ->
            if (item.selected) {
                count++
                sum += item.amount
            }
        }
        val data = Intent()
        data.putExtra("count", count)
        data.putExtra("sum", sum)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun initData() {
        // The adapter is given the same list object, so toggles and edits change the items read by
        // finishWithResult.
        adapter?.setNewInstance(items)
        adapter?.setOnItemClickListener { _, _, position ->
            items[position].selected = !items[position].selected
            // A full refresh rebinds every row, which updates the checkbox and the amount field's
            // border for the toggled item.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onBackPressed() {
        // the result has to be set before the activity finishes
        finishWithResult()
        super.onBackPressed()
    }
}
