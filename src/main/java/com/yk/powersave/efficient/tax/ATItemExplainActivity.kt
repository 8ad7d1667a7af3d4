/*
 * Shows a static explanation screen for the special additional deductions: it sets the title, pads
 * the top bar under a transparent status bar and closes when the back icon is tapped, while
 * initData loads nothing.
 */
package com.yk.powersave.efficient.tax

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.StatusBarUtil

class ATItemExplainActivity : SJBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_item_explain

    override fun initView(savedInstanceState: Bundle?) {
        // The padding moves the top bar below the status bar area, which the next call makes
        // see-through.
        StatusBarUtil.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        // 使用状态栏辅助工具设置状态栏透明
        StatusBarUtil.setStatusBarTransparent(this, true)
        findViewById<TextView>(R.id.tv_title).apply {
            text = "专项附加扣除说明"
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {

    }

}
