/*
 * Shows a static battery-care page with a back button and a check button that opens the battery
 * health screen.
 */
package com.yk.powersave.efficient.ui.home

import android.content.Intent
import android.os.Bundle

import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.util.ViewClickHelper

import kotlinx.android.synthetic.main.sj_activity_battery_life_warn.*

/**
 * 电池护寿
 */
class GXBatteryLifeWarnActivity : SJBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.sj_activity_battery_life_warn
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.apply {
            setStatusBarPadding(this@GXBatteryLifeWarnActivity, rl_top)
            setStatusBarTransparent(this@GXBatteryLifeWarnActivity, true)
        }


        iv_back.setOnClickListener {
            finish()
        }

        // Finishing right after starting GXBatteryHealthyActivity takes this page off the back
        // stack, so pressing back on the health screen does not return here.
        ViewClickHelper.bindClick(tv_jiance, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                startActivity(Intent(this@GXBatteryLifeWarnActivity, GXBatteryHealthyActivity::class.java))
                finish()
            }

        })

    }

    override fun initData() {
    }
}
