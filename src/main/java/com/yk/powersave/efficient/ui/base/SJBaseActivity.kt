/*
 * Base activity that applies a theme before super.onCreate, inflates the subclass layout, locks
 * portrait, registers with ActivityStack, styles the status bar, then runs setSmartSnackBar and
 * initActivity in that fixed order. Subclasses supply the layout id plus initView and initData,
 * which initActivity calls view first. showProgressDialog and dismissProgressDialog share one
 * lazily created dialog fragment, and onDestroy removes the activity from the stack it joined in
 * onCreate.
 */
package com.yk.powersave.efficient.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ext.ThemeHelper
import com.yk.powersave.efficient.ui.GXProgressDialogFragment
import com.yk.powersave.efficient.util.ActivityStack

/**
 * Activity基类
 */
abstract class SJBaseActivity : AppCompatActivity() {
    private lateinit var progressDialogFragment: GXProgressDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that views inflated afterwards pick it
        // up.
        setTheme(ThemeHelper.getThemeStyle())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // 禁止屏幕旋转
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }

        //加入Activity管理栈
        ActivityStack.getInstance().add(this)
        //初始化沉浸式状态栏
        initImmersionBar()

        setSmartSnackBar()

        initActivity(savedInstanceState)
    }

    protected open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    open fun setSmartSnackBar() {

    }

    /**
     * 初始化沉浸式
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.color000000)
                .init()
    }

    /**
     * 获取全局Loading框
     */
    fun showProgressDialog(resid: Int) {
        // The dialog is built on first use only; later calls reuse that instance, and the isAdded
        // check stops a second show while it is still attached.
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = GXProgressDialogFragment.newInstance()
        }

        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(
                supportFragmentManager,
                resid,
                false
            )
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

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        //移出Activity管理栈
        ActivityStack.getInstance().remove(this)
    }
}
