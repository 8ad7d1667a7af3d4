/*
 * Robolectric tests for the launch flow. They cover agreeing, which opens the home tab and is
 * remembered for the next start, and refusing, which closes the app without starting anything. A
 * third test shows and dismisses the main screen's loading dialog. Each test starts from a fresh
 * application, so no agreement carries over between tests.
 */
package com.yk.powersave.efficient

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.yk.powersave.efficient.config.AgreementPrefs
import com.yk.powersave.efficient.ui.GXSplashActivity
import com.yk.powersave.efficient.ui.MainActivity
import com.yk.powersave.efficient.ui.home.GXHomeFragmentNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun agreeOpensHomeTabAndNextLaunchSkipsTheDialog() {
        val main = AppLaunch.agreeAndOpenMain()
        assertTrue(AgreementPrefs.isAgreed())
        // ll_one is the home tab. Its selected state and the visible GXHomeFragmentNew must agree.
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
        assertTrue(main.supportFragmentManager.fragments.any { it is GXHomeFragmentNew && it.isVisible })

        // Clears the dialog recorded during the first launch, so the assertNull below can only see
        // a dialog from the second launch.
        ShadowAlertDialog.reset()
        val splash = Robolectric.buildActivity(GXSplashActivity::class.java).setup().get()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // With the agreement stored, the splash screen goes straight to MainActivity and finishes
        // itself.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingTheAgreementClosesTheApp() {
        val splash = Robolectric.buildActivity(GXSplashActivity::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // Refusing must finish the splash screen without starting another screen and without
        // storing the agreement.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(AgreementPrefs.isAgreed())
    }

    @Test
    fun loadingDialogShowsItsTextUntilDismissed() {
        val main = AppLaunch.agreeAndOpenMain()
        main.showProgressDialog(R.string.loading)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if there are zero dialog fragments or more than one.
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertTrue(fragment.dialog!!.isShowing)
        // The expected text is the string resource R.string.loading as the dialog shows it.
        assertEquals("加载中…", fragment.dialog!!.findViewById<TextView>(R.id.tv_loading).text.toString())

        main.dismissProgressDialog()
        shadowOf(Looper.getMainLooper()).idle()
        // After dismissal and idling, no dialog fragment may remain attached.
        assertTrue(main.supportFragmentManager.fragments.none { it is DialogFragment })
    }
}
