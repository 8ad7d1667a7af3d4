/*
 * Supplies the sj_activity_manage_space layout through the base activity's setLayoutId hook, while
 * its data and view setup hooks do nothing.
 */
package com.yk.powersave.efficient.ui

import android.os.Bundle
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity

class GXManageSpaceActivity : SJBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.sj_activity_manage_space
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
}
