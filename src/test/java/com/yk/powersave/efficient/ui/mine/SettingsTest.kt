/*
 * Robolectric tests for the settings page, which is reached from the main screen through
 * MineTestSupport. They check the version labels and a check button whose state outlives the
 * activity. They also check that each agreement row opens a web page served by a local AppServer,
 * and they cover the two exit flows. Each exit flow taps a row and confirms its dialogs through
 * their tv_sure button. It then advances the paused main looper to check the toast, the finishing
 * of the open activities and the cleared agreement flag.
 */
package com.yk.powersave.efficient.ui.mine

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.config.AgreementPrefs
import com.yk.powersave.efficient.dialog.GXDeleteUserDialog
import com.yk.powersave.efficient.dialog.UnRegistAccountDialog
import com.yk.powersave.efficient.AppLaunch
import com.yk.powersave.efficient.ui.mine.MineTestSupport.appVersion
import com.yk.powersave.efficient.ui.mine.MineTestSupport.open
import com.yk.powersave.efficient.ui.mine.MineTestSupport.openSettings
import com.yk.powersave.efficient.ui.mine.MineTestSupport.startServer
import com.yk.powersave.efficient.ui.web.GXWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun settingsPageShowsVersion() {
        // The settings label puts a space after "V", unlike the about page checked below.
        // appVersion reads versionName from the package manager.
        assertEquals("V " + appVersion(), openSettings().findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun checkButtonStateSurvivesRestart() {
        // The button starts unselected. It is tapped once, and then a fresh GXMineActivity is
        // built directly, not through the main screen, so the selected state must be kept outside
        // the first activity instance.
        val button = openSettings().findViewById<ImageButton>(R.id.iv_check)
        assertFalse(button.isSelected)
        button.performClick()
        val again = Robolectric.buildActivity(GXMineActivity::class.java).setup().get()
        assertTrue(again.findViewById<ImageButton>(R.id.iv_check).isSelected)
    }

    @Test
    fun aboutPageShowsVersion() {
        // open taps rl_gywm and then builds the GXAboutUsActivity from the intent that the tap
        // started.
        val about = open(openSettings(), R.id.rl_gywm, GXAboutUsActivity::class.java)
        assertEquals("V" + appVersion(), about.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun eachAgreementRowOpensItsServedPage() {
        // The server listens on the base_url port and serves pages from stubs/server/pages
        // relative to the working directory. It is stopped in finally so that the port is free for
        // later tests even when an assertion fails.
        val server = startServer("stubs/server")
        try {
            val settings = openSettings()
            // Each triple holds the row id, the page name expected in the URL, and the title that
            // must appear both in tv_title and in the served HTML.
            for ((row, key, title) in listOf(
                Triple(R.id.rl_invite1, "user_agreement", "用户协议"),
                Triple(R.id.rl_ys, "privacy_agreement", "隐私政策"),
                Triple(R.id.rl_sdk, "sdk_list_agreement", "第三方SDK列表"),
                Triple(R.id.rl_detailed, "detailed_list_agreement", "收集个人信息明示清单")
            )) {
                // The same settings activity is reused on each pass. open takes started intents
                // until it reaches the one for GXWebActivity, so each pass gets the page that its
                // own tap started.
                val web = open(settings, row, GXWebActivity::class.java)
                assertEquals(title, web.findViewById<TextView>(R.id.tv_title).text.toString())
                val url = shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
                assertEquals(settings.getString(R.string.base_url) + "pages/$key.html", url)
                assertTrue(URL(url).readText().contains(title))
            }
        } finally {
            server.stop(0)
        }
    }

    /** Confirms the latest shown dialog of [cls] with its sure button. */
    private fun confirm(cls: Class<out Dialog>) {
        // getShownDialogs holds every dialog shown so far in the test. Filtering on class and
        // isShowing and taking the last one picks the newest open dialog of that class. If there
        // is none, last throws.
        val dialog = ShadowDialog.getShownDialogs().last { cls.isInstance(it) && it.isShowing }
        dialog.findViewById<View>(R.id.tv_sure).performClick()
    }

    /**
     * With the looper paused, 2900 ms of idling must leave every passed activity open, and 200 ms
     * more must finish them all. The exit must therefore fire after 2900 ms and no later than 3100
     * ms after the confirmation.
     */
    private fun assertExitsAfterThreeSeconds(toast: String, vararg open: Activity) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS)
        assertTrue(open.none { it.isFinishing })
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        assertTrue(open.all { it.isFinishing })
        assertFalse(AgreementPrefs.isAgreed())
    }

    @Test
    fun deregistrationAfterBothConfirmationsExitsAndClearsAgreement() {
        val main = AppLaunch.agreeAndOpenMain()
        val settings = open(main, R.id.iv_mine, GXMineActivity::class.java)
        settings.findViewById<View>(R.id.rl_account_unregist).performClick()
        confirm(UnRegistAccountDialog::class.java)
        // After the first confirmation the agreement is still recorded, so deregistration needs
        // both confirmations before anything is cleared.
        assertTrue(AgreementPrefs.isAgreed())
        confirm(UnRegistAccountDialog::class.java)
        // The main activity is passed too, so the whole app must close, not just the settings
        // page.
        assertExitsAfterThreeSeconds("已注销，3s后将自动退出应用", main, settings)
    }

    @Test
    fun revocationAfterConfirmationExitsAndClearsAgreement() {
        val main = AppLaunch.agreeAndOpenMain()
        val settings = open(main, R.id.iv_mine, GXMineActivity::class.java)
        settings.findViewById<View>(R.id.rl_delete_user).performClick()
        // Revocation needs only one confirmation, unlike deregistration above.
        confirm(GXDeleteUserDialog::class.java)
        assertExitsAfterThreeSeconds("已撤销协议，3s后将自动退出应用", main, settings)
    }
}
