/*
 * Tests the update check and the feedback form against a real AppServer on the base_url port. Each
 * test gives the server a fresh temp data directory whose config offers a chosen version. Requests
 * run on real threads, so results are awaited with waitFor, which idles the main looper in 50 ms
 * steps for about 5 s. The server field lets the After method stop whichever server a test left
 * running, which frees the port for the next test.
 */
package com.yk.powersave.efficient.ui.mine

import android.os.Looper
import android.widget.EditText
import com.sun.net.httpserver.HttpServer
import com.yk.powersave.efficient.AppLaunch
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.dialog.GXNewVersionDialog
import com.yk.powersave.efficient.ui.mine.MineTestSupport.appVersion
import com.yk.powersave.efficient.ui.mine.MineTestSupport.dataDir
import com.yk.powersave.efficient.ui.mine.MineTestSupport.open
import com.yk.powersave.efficient.ui.mine.MineTestSupport.openSettings
import com.yk.powersave.efficient.ui.mine.MineTestSupport.startServer
import com.yk.powersave.efficient.ui.mine.MineTestSupport.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UpdateFeedbackTest {
    /**
     * This is null when no server runs, including after a test stops one on purpose.
     */
    private var server: HttpServer? = null

    @After
    fun stop() {
        server?.stop(0)
    }

    /**
     * Dismissed dialogs stay in getShownDialogs, so isShowing is what makes this mean "visible
     * now".
     */
    private fun versionDialogShown() = ShadowDialog.getShownDialogs().any { it is GXNewVersionDialog && it.isShowing }

    @Test
    fun homeShowsVersionDialogWhenServerVersionIsNewer() {
        // The home screen checks for updates on launch. With 9.9.9 offered, the dialog must appear
        // within the wait.
        server = startServer(dataDir("9.9.9").path)
        AppLaunch.agreeAndOpenMain()
        assertTrue(waitFor { versionDialogShown() })
    }

    @Test
    fun homeShowsNothingWhenServerVersionIsTheAppsOwn() {
        server = startServer(dataDir(appVersion()).path)
        AppLaunch.agreeAndOpenMain()
        // A negative result can only be shown by waiting out the whole timeout of about 5 s.
        assertFalse(waitFor { versionDialogShown() })
    }

    @Test
    fun settingsUpdateRowShowsDialogUpToDateOrFailure() {
        server = startServer(dataDir("9.9.9").path)
        val settings = openSettings()
        val row = settings.findViewById<android.view.View>(R.id.rl_update1)
        row.performClick()
        assertTrue(waitFor { versionDialogShown() })

        // The count must pass the value taken before the tap. A toast with the same text shown
        // earlier therefore cannot satisfy the wait.
        val toast = { toasts: Int, text: String -> waitFor { ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() == text } }
        // The server is swapped for one that offers the app's own version. A second of looper time
        // then passes before the same row is tapped again.
        server!!.stop(0)
        server = startServer(dataDir(appVersion()).path)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        var toasts = ShadowToast.shownToastCount()
        row.performClick()
        assertTrue(toast(toasts, "您已是最新版本"))

        server!!.stop(0)
        // Setting this to null keeps the After method from stopping this server a second time.
        // With nothing listening, the check must end in the failure toast.
        server = null
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        toasts = ShadowToast.shownToastCount()
        row.performClick()
        assertTrue(toast(toasts, "检查更新失败，请稍后重试"))
    }

    @Test
    fun feedbackRefusesEmptyTextAndBadPhoneThenLandsInServerFile() {
        // The config offers the app's own version so that, as the second test shows, opening the
        // main screen raises no update dialog.
        val dir = dataDir(appVersion())
        server = startServer(dir.path)
        val page = open(openSettings(), R.id.rl_yjfk, GXFeedbackActivity::class.java)
        val submit = { content: String, phone: String ->
            page.findViewById<EditText>(R.id.et_content).setText(content)
            page.findViewById<EditText>(R.id.et_phone).setText(phone)
            page.findViewById<android.view.View>(R.id.tv_submit).performClick()
        }
        // The validation toasts are read right after the tap with no waiting, so these checks must
        // complete on the main thread. Empty content is refused even with a valid phone number.
        submit("", "13812345678")
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        // A number that starts with 12 is refused, while the same digits starting with 13 pass
        // below.
        submit("充电页很好用", "12812345678")
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())

        submit("充电页很好用", "13812345678")
        // AppServer appends each feedback post as one line to feedback.txt in the data directory.
        // The file is read only after the success toast shows that the post has completed.
        val file = File(dir, "feedback.txt")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "提交成功，感谢您的反馈" })
        assertTrue(file.readText().contains("充电页很好用") && file.readText().contains("13812345678"))
    }
}
