/*
 * Three window tweaks: pad a top bar by the status bar height, lay content under a transparent
 * status bar, and switch the status bar icons dark.
 */
package com.yk.powersave.efficient.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * 状态栏工具：顶部栏让出状态栏高度、透明状态栏、深色状态栏图标
 */
object StatusBarUtil {
    fun setStatusBarPadding(context: Context?, view: View) {
        if (context == null) return
        // Looks up the platform's status_bar_height dimension; if it is absent, the height is 0
        // and the view keeps its size.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        val lp = view.layoutParams
        // Only a fixed height grows, for example 48dp becomes 48dp plus the status bar;
        // match_parent and wrap_content are negative and are left alone.
        if (lp != null && lp.height > 0) {
            lp.height += height
            view.layoutParams = lp
        }
        // The offset adds to the existing top padding, so calling this twice on one view doubles
        // it.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun setStatusBarTransparent(activity: Activity?, transparent: Boolean) {
        val window = activity?.window ?: return
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The bar colour becomes transparent or black; the system draws that background because of
        // the flag above.
        window.statusBarColor = if (transparent) Color.TRANSPARENT else Color.BLACK
        val visibility = window.decorView.systemUiVisibility
        // Clearing ANDs with the inverted flags, so only these two bits are removed and the other
        // visibility flags stay.
        window.decorView.systemUiVisibility = if (transparent) visibility or flags else visibility and flags.inv()
    }

    fun setLightStatusBar(activity: Activity?, light: Boolean) {
        val decorView = activity?.window?.decorView ?: return
        // Dark status bar icons for light backgrounds; the flag takes effect from API 23.
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility =
            if (light) decorView.systemUiVisibility or flag else decorView.systemUiVisibility and flag.inv()
    }
}
