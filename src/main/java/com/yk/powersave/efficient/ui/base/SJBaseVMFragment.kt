/*
 * A base fragment that creates its ViewModel in onViewCreated, after the parent's setup.
 */
package com.yk.powersave.efficient.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

/**
 * 带ViewModel的Fragment基类：mViewModel在initView/initData之前取得
 */
abstract class SJBaseVMFragment<VM : ViewModel> : SJBaseFragment() {
    protected lateinit var mViewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initVM runs before startObserve, so observers may use mViewModel; reading it any earlier
        // throws UninitializedPropertyAccessException.
        mViewModel = initVM()
        startObserve()
    }

    abstract fun initVM(): VM

    abstract fun startObserve()
}
