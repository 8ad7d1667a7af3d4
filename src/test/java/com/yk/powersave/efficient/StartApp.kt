package com.yk.powersave.efficient

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yk.powersave.efficient.ui.GXSplashActivity
import com.yk.powersave.efficient.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Starts the app as the launcher does and prints the screen it reaches (README, "Start the app").
 * Not a test: its name keeps it out of the normal test run. -Dagree=true taps agree, then starts again.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(GXSplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        if (dialog != null && dialog.isShowing) {
            println("== Agreement dialog")
            printTexts(dialog.window!!.decorView)
            if (System.getProperty("agree") != "true") return
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("== " + main.javaClass.simpleName)
        printTexts(main.window.decorView)
        // A second start: agreement is stored, so the launcher goes straight on.
        val again = Robolectric.buildActivity(GXSplashActivity::class.java).setup().get()
        println("== Second start opens " + shadowOf(again).nextStartedActivity?.component?.shortClassName)
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
