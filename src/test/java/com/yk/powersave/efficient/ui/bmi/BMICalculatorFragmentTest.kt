/*
 * Robolectric tests for the BMI tab. Each case types height and weight, taps the calculate button
 * and reads the result panel: BMI, status, risk, comment and the marker's horizontal offset along
 * four band bars. Bad input must raise a toast and leave the panel hidden.
 */
package com.yk.powersave.efficient.ui.bmi

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.yk.powersave.efficient.AppLaunch
import com.yk.powersave.efficient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BMICalculatorFragmentTest {
    private lateinit var page: View

    @Before
    fun openBmiTab() {
        val main = AppLaunch.agreeAndOpenMain()
        // ll_two is the BMI tab.
        main.findViewById<View>(R.id.ll_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // first throws if no BMI fragment is attached, and requireView throws if it has no view.
        page = main.supportFragmentManager.fragments.first { it is BMICalculatorFragment }.requireView()
    }

    private fun calculate(height: String, weight: String) {
        page.findViewById<EditText>(R.id.et_height).setText(height)
        page.findViewById<EditText>(R.id.et_weight).setText(weight)
        page.findViewById<View>(R.id.bt_js).performClick()
        // past the repeat-tap guard before the next tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun text(id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun showsResultBandAndMarker() {
        // These are the laid-out widths of the four band bars. The expected marker offsets are
        // built from them.
        val w = listOf(R.id.progressBar_cl_bmi1, R.id.progressBar_cl_bmi2, R.id.progressBar_cl_bmi3, R.id.progressBar_cl_bmi4)
            .map { page.findViewById<View>(it).width }
        // A zero width would mean layout has not run, and every offset below would then collapse
        // to 0.
        assertTrue(w.all { it > 0 })
        // height, weight, BMI, status, risk, comment, marker offset
        val cases = listOf(
            listOf("170", "50", "17.30", "偏瘦", "低", "你的体型适合当模特", 0.94 * w[0]),
            listOf("170", "65", "22.49", "正常", "低", "哇，你的体型好标准", w[0] + 0.89 * w[1]),
            listOf("170", "80", "27.68", "过重", "略高", "您的体型在大唐是标准身材哦", w[0] + w[1] + 0.67 * w[2]),
            listOf("170", "100", "34.60", "肥胖", "高", "额～自己开心就好！o(π--π)o", w[0] + w[1] + w[2] + 0.59 * w[3]),
            listOf("150", "100", "44.44", "肥胖", "高", "额～自己开心就好！o(π--π)o", (w[0] + w[1] + w[2] + w[3]).toDouble())
        )
        for (c in cases) {
            calculate(c[0] as String, c[1] as String)
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_js_result).visibility)
            assertEquals(c[2], text(R.id.tv_progress))
            // The weight is echoed with a "kg" suffix.
            assertEquals(c[1] as String + "kg", text(R.id.tv_tz))
            assertEquals(c[3], text(R.id.tv_zk))
            assertEquals(c[4], text(R.id.tv_jb))
            assertEquals(c[5], text(R.id.tv_hs))
            // The tolerance of 0.01 px allows for float rounding of the offset.
            assertEquals((c[6] as Double).toFloat(), page.findViewById<View>(R.id.tv_progress).translationX, 0.01f)
        }
    }

    @Test
    fun rejectsBadInputWithToast() {
        // Empty fields, a second decimal point and a negative weight are refused. So are heights
        // 49 and 251 and weight 301, while height 170 and weights up to 100 are accepted above.
        val cases = listOf(
            Triple("", "60", "条件不足！"),
            Triple("170", "", "条件不足！"),
            Triple("1.7.0", "60", "输入的数字不合法！"),
            Triple("170", "-5", "输入的数字不合法！"),
            Triple("49", "60", "请输入正常的身高！"),
            Triple("251", "60", "请输入正常的身高！"),
            Triple("170", "301", "请输入正常的体重！")
        )
        for ((height, weight, toast) in cases) {
            calculate(height, weight)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // The panel starts invisible on a fresh page, and no refused input may show it.
        assertEquals(View.INVISIBLE, page.findViewById<View>(R.id.ll_js_result).visibility)
    }
}
