/*
 * Shows a static About screen with a back button, a fixed title and the app version read from
 * AppUtils.
 */
package com.yk.powersave.efficient.ui.mine

import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.AppUtils
import com.yk.powersave.efficient.util.StatusBarUtil
import android.os.Bundle
import kotlinx.android.synthetic.main.sj_activity_about_us.*

class GXAboutUsActivity : SJBaseActivity() {
    override fun setLayoutId() = R.layout.sj_activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener { finish() }
    }

    override fun initData() {
        // Padding rl_top by the status bar height keeps the header below the transparent status
        // bar.
        StatusBarUtil.setStatusBarPadding(this, rl_top)
        StatusBarUtil.setStatusBarTransparent(this, true)
        tv_title.text = "关于我们"
        tv_version.text = "V${AppUtils.getVersionName()}"
    }
}
