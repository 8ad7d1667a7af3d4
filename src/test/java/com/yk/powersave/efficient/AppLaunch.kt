/*
 * Test helper that drives the app from the launcher screen to the main screen. It builds the
 * splash activity, accepts the agreement dialog if one is showing, and lets the main looper run.
 * It then starts MainActivity from the intent the splash screen fired.
 */
package com.yk.powersave.efficient

import android.content.DialogInterface
import android.os.Looper
import com.yk.powersave.efficient.ui.GXSplashActivity
import com.yk.powersave.efficient.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Starts the app as the system does, agrees when asked, and returns the MainActivity reached. */
object AppLaunch {
    fun agreeAndOpenMain(): MainActivity {
        val splash = Robolectric.buildActivity(GXSplashActivity::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog only shows while the agreement is not yet stored, so a later launch in the
        // same test skips the tap.
        if (dialog != null && dialog.isShowing) dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Fails with this message if the splash screen started nothing, for example because the
        // agreement was not accepted.
        val intent = checkNotNull(shadowOf(splash).nextStartedActivity) { "the launcher opened no screen" }
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }
}
