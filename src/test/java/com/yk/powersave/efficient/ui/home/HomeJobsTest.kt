/*
 * Robolectric tests for the home tab and the screens it opens. The helpers simulate the system:
 * sticky battery broadcasts with optional plug-change broadcasts, the write-settings app op, and
 * starting the next activity from the intent the previous one fired. The tests cover tab switching
 * and double-back exit, and recreation back to the home page. They also check the battery panel,
 * the charging screen opening and closing with the plug, quick toggles with and without
 * permission, power modes, the timed optimisation flow, the health and charging-history pages,
 * phone details, and the manage-space screen declared in the manifest.
 */
package com.yk.powersave.efficient.ui.home

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yk.powersave.efficient.AppLaunch
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.dialog.GXModeSwitchDialog
import com.yk.powersave.efficient.dialog.GXSettingPermissionDialog
import com.yk.powersave.efficient.tax.TaxFragment
import com.yk.powersave.efficient.ui.GXManageSpaceActivity
import com.yk.powersave.efficient.ui.MainActivity
import com.yk.powersave.efficient.ui.bmi.BMICalculatorFragment
import com.yk.powersave.efficient.ui.phonecool.HKPhoneCoolingFragment
import com.yk.powersave.efficient.util.SpUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * The same application every helper uses to send broadcasts and read settings.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /** Sends the battery state as the system does: the sticky broadcast, then the plug change. */
    private fun battery(level: Int, plugged: Boolean, connectChange: Boolean = false) {
        // Sticky, so a receiver registered after this call still gets the state. 4200 mV shows as
        // 4.2V, and 305 tenths of a degree shows as 30.5.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
            .putExtra(BatteryManager.EXTRA_PLUGGED, if (plugged) BatteryManager.BATTERY_PLUGGED_AC else 0)
            .putExtra(BatteryManager.EXTRA_STATUS,
                if (plugged) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING))
        // With connectChange, the plain plug broadcast follows the sticky one. That is how tests
        // trigger opening or closing the charging screen on a running main screen.
        if (connectChange) app.sendBroadcast(Intent(
            if (plugged) Intent.ACTION_POWER_CONNECTED else Intent.ACTION_POWER_DISCONNECTED))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Allows or denies this package's write-settings app op. Denying it makes the quick toggles
     * ask for permission.
     */
    private fun canWrite(allowed: Boolean) {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.packageName,
            if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Settings.System.getInt throws if the setting was never written, so this also checks that it
     * was written.
     */
    private fun setting(name: String) = Settings.System.getInt(app.contentResolver, name)

    @Test
    fun tabsSwitchPagesAndBackTwiceExits() {
        val main = AppLaunch.agreeAndOpenMain()
        for ((tab, page) in listOf(R.id.ll_two to BMICalculatorFragment::class.java,
                R.id.ll_three to HKPhoneCoolingFragment::class.java, R.id.ll_four to TaxFragment::class.java,
                R.id.ll_one to GXHomeFragmentNew::class.java)) {
            click(main, tab)
            // Exactly one fragment may be visible after each tab tap.
            assertEquals(listOf(page), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
            assertTrue(main.findViewById<View>(tab).isSelected)
        }
        // The first back only shows the toast. The second finishes the activity.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun recreatedMainShowsOnlyTheHomePage() {
        // Run only to store the agreement. MainActivity is then built on its own without the
        // splash intent.
        AppLaunch.agreeAndOpenMain()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        click(controller.get(), R.id.ll_two)
        // Recreation must fall back to the home tab, even though BMI was selected.
        controller.recreate()
        idle()
        val main = controller.get()
        assertEquals(listOf(GXHomeFragmentNew::class.java), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
    }

    @Test
    fun homePanelShowsTheStickyBatteryState() {
        // Sent before launch, so the value reaches the screen only through sticky delivery on
        // registration.
        battery(30, false)
        val main = AppLaunch.agreeAndOpenMain()
        assertEquals("30%", text(main, R.id.tv_battery_level))
        assertEquals("4.2V", text(main, R.id.tv_voltage))
        assertEquals("30.5", text(main, R.id.tv_temp))
        assertEquals("预计可用5小时0分钟", text(main, R.id.tv_time))
    }

    @Test
    fun pluggingInOpensTheCountedChargingScreenAndUnpluggingClosesIt() {
        battery(40, false)
        val main = AppLaunch.agreeAndOpenMain()
        // Both the sticky state and ACTION_POWER_CONNECTED report plugged in. The assertNull below
        // proves only one charging screen is opened.
        battery(40, true, connectChange = true)
        val charging = next(main, GXREChargingPowerActivity::class.java)
        assertNull(shadowOf(main).nextStartedActivity)
        // The count is stored as a Long, so 1L is expected, not 1.
        assertEquals(1L, SpUtils.get("open_power_charging_count"))
        assertEquals("40%", text(charging, R.id.tv_electricity))
        assertEquals("10小时0分钟", text(charging, R.id.tv_available_time))
        battery(40, false, connectChange = true)
        // The disconnect broadcast must finish the charging screen.
        assertTrue(charging.isFinishing)
    }

    @Test
    fun quickTogglesAskForPermissionAndWriteSettingsWithIt() {
        canWrite(false)
        val main = AppLaunch.agreeAndOpenMain()
        click(main, R.id.image_5)
        // With the op denied, tapping image_5 shows the permission dialog instead of toggling.
        val dialog = ShadowDialog.getLatestDialog() as GXSettingPermissionDialog
        dialog.findViewById<View>(R.id.tv_refuse).performClick()
        assertTrue(SpUtils.getBoolean("isRefuse"))
        // Cleared so that the assertNull below can only see a dialog from the second tap.
        ShadowDialog.reset()
        click(main, R.id.image_5)
        // After a refusal, image_5 neither asks again nor turns rotation on.
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(SpUtils.getBoolean("screen_rotation"))

        canWrite(true)
        click(main, R.id.image_3)
        click(main, R.id.image_1)
        // With the op allowed, the three taps leave light_level 1, brightness 127 and
        // auto-rotation on.
        click(main, R.id.image_5)
        assertTrue(main.findViewById<View>(R.id.image_5).isSelected)
        assertEquals(1, SpUtils.getInt("light_level"))
        assertEquals(127, setting(Settings.System.SCREEN_BRIGHTNESS))
        assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION))
    }

    @Test
    fun modesApplyPresetsAfterTheDialogAndModeOneOpensTheCustomPage() {
        canWrite(true)
        val main = AppLaunch.agreeAndOpenMain()
        click(main, R.id.image_mode)
        val mode = next(main, GXModeActivity::class.java)
        click(mode, R.id.ll_mode4)
        // Choosing a mode only opens the confirm dialog. mode_type changes after tv_sure.
        assertEquals(0, SpUtils.getInt("mode_type"))
        (ShadowDialog.getLatestDialog() as GXModeSwitchDialog).findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(4, SpUtils.getInt("mode_type"))
        // Mode 4 sets brightness to 63.
        assertEquals(63, setting(Settings.System.SCREEN_BRIGHTNESS))
        assertTrue(mode.findViewById<View>(R.id.image_mode4).isSelected)
        // light_level is set beforehand to check that mode 1 keeps it.
        SpUtils.put("light_level", 3)
        click(mode, R.id.ll_mode1)
        next(mode, GXModeCustomActivity::class.java)
        // Opening the custom page switches the brightness mode to manual.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE))
        assertEquals(3, SpUtils.getInt("light_level"))
    }

    @Test
    fun optimisationStepsThroughToItsResultPage() {
        canWrite(true)
        val scheduler = TestScheduler()
        // Computation-scheduler timers now advance only through advanceTimeBy, so each step of the
        // optimisation can be checked.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val main = AppLaunch.agreeAndOpenMain()
        click(main, R.id.rl_dcycjc)
        val optimize = next(main, GXOptimizeBatteryActivity::class.java)
        // After 800 ms the first step's text is shown.
        scheduler.advanceTimeBy(800, TimeUnit.MILLISECONDS)
        idle()
        assertEquals("调节亮度模式中…", text(optimize, R.id.tv_content))
        // Five more seconds reach the end. The screen-off timeout is 15000 ms, which is 15 s.
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS)
        idle()
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT))
        val finish = next(optimize, GXOptFinishActivity::class.java)
        // The optimisation screen finishes itself when it opens the result page.
        assertTrue(optimize.isFinishing)
        click(finish, R.id.tv_detail)
        next(finish, GXPhoneDetailActivity::class.java)
    }

    @Test
    fun healthPageShowsHealthVoltageTemperatureAndChargingCount() {
        battery(30, false)
        // Stored as a Long, like the count written by the charging screen.
        SpUtils.put("open_power_charging_count", 3L)
        val main = AppLaunch.agreeAndOpenMain()
        click(main, R.id.rl_dcyj)
        val warn = next(main, GXBatteryLifeWarnActivity::class.java)
        click(warn, R.id.tv_jiance)
        val health = next(warn, GXBatteryHealthyActivity::class.java)
        // BATTERY_HEALTH_GOOD from the broadcast helper shows as "优秀".
        assertEquals("优秀", text(health, R.id.tv_health))
        assertEquals("4.2V", text(health, R.id.tv_voltage))
        assertEquals("30.5°C", text(health, R.id.tv_temp))
        assertEquals("3次", text(health, R.id.tv_charging_count))
        // The helper sent an unplugged 30% state, so the page shows discharging at 30%.
        assertEquals("正在放电：30%", text(health, R.id.tv_percent))
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun calendarShowsTheMonthWithTheRecordedDays() {
        // Plugged in before launch, so main opens the charging screen at once. That visit is the
        // one recorded day.
        battery(60, true)
        val main = AppLaunch.agreeAndOpenMain()
        next(main, GXREChargingPowerActivity::class.java)
        click(main, R.id.ll_history)
        val history = next(main, GXChargingHistoryActivity::class.java)
        val today = Calendar.getInstance()
        // The month and day are read from the device clock, so the expected text follows the
        // current date.
        assertEquals("${today.get(Calendar.MONTH) + 1}月健康充电1天", text(history, R.id.tv_month))
        val cells = history.findViewById<RecyclerView>(R.id.recycle_view)
        // Cells with empty text are padding around the month and are dropped.
        val days = (0 until cells.childCount).map { cells.getChildAt(it).findViewById<TextView>(R.id.tv_day) }
            .filter { it.text.isNotEmpty() }
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), days.size)
        // Only today's cell is marked as recorded.
        assertEquals(listOf(today.get(Calendar.DAY_OF_MONTH).toString()), days.filter { it.isSelected }.map { it.text.toString() })
    }

    @Test
    fun phoneDetailsOpenFromHome() {
        val main = AppLaunch.agreeAndOpenMain()
        click(main, R.id.ll_detail)
        val detail = next(main, GXPhoneDetailActivity::class.java)
        assertTrue(text(detail, R.id.tv_android).startsWith("Android "))
    }

    @Test
    fun manageSpaceScreenOpensAsTheSystemOpensIt() {
        // This reads the activity the manifest names for the system's manage-space action.
        val name = app.packageManager.getApplicationInfo(app.packageName, 0).manageSpaceActivityName
        assertEquals(GXManageSpaceActivity::class.java.name, name)
        // The unchecked cast is needed because Class.forName returns a raw class.
        val screen = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get()
        assertFalse(screen.isFinishing)
    }
}
