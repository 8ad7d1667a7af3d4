package com.yk.powersave.efficient.ui.mine

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import appserver.AppServer
import com.sun.net.httpserver.HttpServer
import com.yk.powersave.efficient.AppLaunch
import com.yk.powersave.efficient.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** Server on the base_url port, a data dir for it, and the way from the launcher to the settings page. */
object MineTestSupport {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    fun port(): Int = Uri.parse(context.getString(R.string.base_url)).port

    fun appVersion(): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName

    /** A data dir whose update config offers [version]. */
    fun dataDir(version: String): File {
        val dir = Files.createTempDirectory("appserver").toFile()
        File(dir, "config").mkdirs()
        File(dir, "config/version_message_info.json").writeText(
            """{"status":1,"configValue":"{\"versionId\":\"$version\",\"versionBody\":\"notes\",\"downloadUrl\":\"http://localhost/a.apk\",\"mustUpdate\":false}"}"""
        )
        return dir
    }

    fun startServer(dir: String): HttpServer = AppServer.start(port(), dir)

    /** Idles the main looper until [done] holds, while real network I/O runs; false after about 5 s. */
    fun waitFor(done: () -> Boolean): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Taps [viewId] on [from] and builds the activity of class [cls] that it started. */
    fun <T : Activity> open(from: Activity, viewId: Int, cls: Class<T>): T {
        from.findViewById<View>(viewId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == cls.name }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun openSettings(): GXMineActivity = open(AppLaunch.agreeAndOpenMain(), R.id.iv_mine, GXMineActivity::class.java)
}
