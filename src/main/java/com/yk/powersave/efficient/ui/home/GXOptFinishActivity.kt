/*
 * Shows the screen reached once the battery optimization sequence ends. The back icon only closes
 * it. The history and detail buttons each open their screen and then close this one, so it does
 * not stay on the back stack.
 */
package com.yk.powersave.efficient.ui.home

import android.content.Intent
import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.util.ViewClickHelper
import kotlinx.android.synthetic.main.sj_activity_opt_finish.*

//优化完成界面
class GXOptFinishActivity : SJBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.sj_activity_opt_finish
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Runs after the base setup so that light status-bar icons are the final setting.
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarPadding(this, rl_com_title)
        iv_com_back.setOnClickListener {
            finish()
        }
        // finish() after startActivity means back from the opened screen skips this one; the same
        // holds for the detail button.
        ViewClickHelper.bindClick(tv_history, object : ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                startActivity(Intent(this@GXOptFinishActivity,GXChargingHistoryActivity::class.java))
                finish()
            }
        })
        ViewClickHelper.bindClick(tv_detail, object : ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                startActivity(Intent(this@GXOptFinishActivity,GXPhoneDetailActivity::class.java))
                finish()
            }
        })
    }

    override fun initData() {
    }
}
