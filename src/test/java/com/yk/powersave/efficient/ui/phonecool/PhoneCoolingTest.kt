/*
 * Tests the cooling tab and its two screens. Before the main screen opens, the test sends a sticky
 * battery broadcast with level 80 of 100 and a temperature given in tenths of a degree. The tab's
 * button starts the cooling activity. When the cooling activity ends, it finishes and starts the
 * result activity with a "type" extra. Time is driven through idleFor on the paused main looper. A
 * second run soon after the first is expected to skip the steps and report nothing to optimize.
 */
package com.yk.powersave.efficient.ui.phonecool

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yk.powersave.efficient.AppLaunch
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.MainActivity
import com.yk.powersave.efficient.util.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhoneCoolingTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private lateinit var main: MainActivity

    /**
     * The broadcast is sticky, so a receiver registered later by the app still gets these battery
     * values at once.
     */
    private fun openCoolingTab(tenthsOfDegree: Int): View {
        ApplicationProvider.getApplicationContext<android.app.Application>().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree)
        )
        main = AppLaunch.agreeAndOpenMain()
        main.findViewById<View>(R.id.ll_three).performClick()
        // Idling lets the tab switch and its fragment transaction run before the fragment's view
        // is looked up.
        looper.idle()
        return main.supportFragmentManager.fragments.first { it is HKPhoneCoolingFragment }.requireView()
    }

    /** Taps the tab's cooling button and starts the screen it asks for. */
    private fun startCooling(page: View): Activity {
        // Clearing the queue first means the intent read next is the one this tap starts, not one
        // left over from the main screen.
        shadowOf(main).clearNextStartedActivities()
        page.findViewById<View>(R.id.tv_to_cooling).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(HKPhoneCoolingActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(HKPhoneCoolingActivity::class.java, intent).setup().get()
    }

    /** Starts the result screen that the cooling screen opened with this type. */
    private fun openResult(cooling: Activity, type: Int): Activity {
        val intent = shadowOf(cooling).nextStartedActivity
        assertEquals(HKPhoneColingFinshActivity::class.java.name, intent.component!!.className)
        assertEquals(type, intent.getIntExtra("type", -1))
        // The cooling screen must have finished itself when it opened the result screen.
        assertTrue(cooling.isFinishing)
        val result = Robolectric.buildActivity(HKPhoneColingFinshActivity::class.java, intent).setup().get()
        looper.idle()
        return result
    }

    @Test
    fun tabShowsBatteryTemperature() {
        // 368 tenths is 36.8 °C, which is shown as "36", so the value is truncated rather than
        // rounded.
        val page = openCoolingTab(368)
        assertEquals("36", page.findViewById<TextView>(R.id.tv_temp_one).text.toString())
        assertEquals("当前手机温度36°，降温可缓解手机发热", page.findViewById<TextView>(R.id.tv_tem_tip).text.toString())
    }

    @Test
    fun coolingRunsThroughStepsThenWaitsHalfAnHour() {
        val page = openCoolingTab(452)
        val before = System.currentTimeMillis()
        val cooling = startCooling(page)
        assertEquals("正在清理运行程序", cooling.findViewById<TextView>(R.id.tv_scan_tip).text.toString())
        // After 2 s the first step's text gives way to the CPU step, and the step list becomes
        // visible.
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals("手机CPU硬件降温", cooling.findViewById<TextView>(R.id.tv_scan_tip).text.toString())
        val cpu = cooling.findViewById<RecyclerView>(R.id.ry_phone_cpu)
        assertEquals(View.VISIBLE, cpu.visibility)
        val steps = (cpu.adapter as REPhohoCpuAdapter).data
        assertEquals(14, steps.size)
        // Within 15 more seconds all 14 steps must complete and progress must reach 100%.
        looper.idleFor(Duration.ofSeconds(15))
        assertTrue(steps.all { it.complete })
        assertEquals("100%", cooling.findViewById<TextView>(R.id.tV_scan_progress).text.toString())
        assertEquals(301, shadowOf(cooling).resultCode)
        // The saved start time must fall between the time before the run and now.
        assertTrue(SpUtils.get("start_cooling_time") in before..System.currentTimeMillis())
        val result = openResult(cooling, 1)
        // The value 80% comes from EXTRA_LEVEL 80 over EXTRA_SCALE 100 in the sticky broadcast.
        assertEquals("80%", result.findViewById<TextView>(R.id.tv_electricity).text.toString())
        // The reported drop may be either 4 or 5 degrees.
        assertTrue(result.findViewById<TextView>(R.id.tv_tem).text.toString().matches(Regex("成功降温[45]°C")))

        // In a run soon after the first, the scan area is hidden and only the animation shows.
        // After 3 s the result screen opens with type 0 and the "nothing to optimize" text, and
        // its tip is hidden.
        val again = startCooling(page)
        assertEquals(View.GONE, again.findViewById<View>(R.id.al_scan).visibility)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.lav_cooling).visibility)
        looper.idleFor(Duration.ofSeconds(3))
        val nothing = openResult(again, 0)
        assertEquals("无可优化项目，稍后再来吧～", nothing.findViewById<TextView>(R.id.tv_tem).text.toString())
        assertEquals(View.GONE, nothing.findViewById<View>(R.id.tv_tip).visibility)
    }
}
