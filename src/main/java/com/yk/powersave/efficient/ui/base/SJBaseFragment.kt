/*
 * Base fragment that inflates the subclass layout and runs its initView and initData hooks lazily,
 * on the first onResume in which the fragment is not hidden, rather than at view creation. The
 * isLoaded flag ties onResume to onDestroyView so the hooks run at most once for each created
 * view. showProgressDialog and dismissProgressDialog share one lazily created dialog, shown
 * through the host activity's fragment manager and dismissed only when it exists and is visible.
 */
package com.yk.powersave.efficient.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yk.powersave.efficient.ui.GXProgressDialogFragment

/**
 * Fragment基类
 */
abstract class SJBaseFragment : Fragment() {
    private var isLoaded: Boolean = false
    private lateinit var progressDialogFragment: GXProgressDialogFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(setLayoutResId(), container, false)
    }

    abstract fun setLayoutResId(): Int

    override fun onResume() {
        super.onResume()
        // Init runs once per view. isLoaded is reset in onDestroyView, so a recreated view is
        // initialised again, and a hidden fragment is skipped here.
        if (!isLoaded && !isHidden) {
            onFragmentFirstVisible()
            isLoaded = true
        }
    }

    protected open fun onFragmentFirstVisible() {
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }

    /**
     * 获取全局Loading框
     */
    fun showProgressDialog(resid: Int) {
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = GXProgressDialogFragment.newInstance()
        }

        if (!progressDialogFragment.isAdded) {
            // When the fragment is not attached, activity is null and the dialog is silently not
            // shown.
            val fm = activity?.supportFragmentManager
            if (fm != null) {
                progressDialogFragment.show(
                    fm,
                    resid,
                    false
                )
            }
        }
    }

    /**
     * 关闭全局Loading框
     */
    fun dismissProgressDialog() {
        if (this::progressDialogFragment.isInitialized) {
            if (progressDialogFragment.isVisible) {
                progressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }
}
