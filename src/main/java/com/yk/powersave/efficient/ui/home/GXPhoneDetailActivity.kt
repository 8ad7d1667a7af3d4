/*
 * Shows the device's brand and model, its Android release and its screen size in pixels, all read
 * once in initView; initData does nothing.
 */
package com.yk.powersave.efficient.ui.home

import android.os.Build
import android.os.Bundle
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.StatusBarUtil
import kotlinx.android.synthetic.main.sj_activity_phone_detail.*

/**
 * 手机详情
 */
class GXPhoneDetailActivity : SJBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.sj_activity_phone_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Moves the top bar below the status bar.
        StatusBarUtil.setStatusBarPadding(this, rl_top)
        iv_back.setOnClickListener {
            finish()
        }
        // displayMetrics gives the usable display size, which can leave out system bars, so the
        // numbers may be smaller than the physical panel.
        val metrics = resources.displayMetrics
        tv_brand.text = "${Build.BRAND} ${Build.MODEL}"
        tv_android.text = "Android ${Build.VERSION.RELEASE}"
        tv_screen.text = "${metrics.widthPixels}×${metrics.heightPixels}"
    }

    override fun initData() {
    }
}
