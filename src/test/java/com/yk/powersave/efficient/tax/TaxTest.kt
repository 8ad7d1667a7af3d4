/*
 * Robolectric tests for the tax tab. They pick a city and deduction items in their picker screens,
 * then hand results back with receiveResult as the system would. Salary and bonus inputs go
 * through the calculate buttons, and the figures on the result screens are checked. Every test
 * first opens the main screen and the tax tab. After each tap, the helpers idle the main looper
 * for one second so posted and delayed work runs. The last test calls TaxRateUtils directly to
 * check how bases are held to city limits.
 */
package com.yk.powersave.efficient.tax

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yk.powersave.efficient.AppLaunch
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaxTest {

    /**
     * Set anew in openTaxTab before every test.
     */
    private lateinit var main: MainActivity

    @Before
    fun openTaxTab() {
        main = AppLaunch.agreeAndOpenMain()
        // ll_four is the tax tab.
        main.findViewById<View>(R.id.ll_four).performClick()
        idle()
    }

    /**
     * idleFor advances the simulated clock by one second and runs any task that falls due on the
     * main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    private fun type(id: Int, value: String) = main.findViewById<EditText>(id).setText(value)

    private fun click(id: Int) {
        main.findViewById<View>(id).performClick()
        idle()
    }

    /** Taps a row of the city list (row 0 is the header) and hands the result back as the system does. */
    private fun pickCity(position: Int) {
        // The request intent is taken from main's queue of results-awaited starts, so each pick
        // reads the start from its own tap.
        click(R.id.tv_select_location)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(ATSelectCityActivity::class.java, request).setup().get()
        // performItemClick with no view and id 0. Position 2 is 上海 and position 4 is 深圳, counting
        // the header as 0.
        picker.findViewById<ListView>(R.id.listview).performItemClick(null, position, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // This delivers to main the same request intent it started with, so its result handler
        // matches the call.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        idle()
    }

    /** Selects the deduction rows given, leaves with back and hands the result back. */
    private fun pickItems(vararg rows: Int) {
        click(R.id.tv_select_item)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(ATSelectItemActivity::class.java, request).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rcv_special_item)
        rows.forEach {
            list.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            idle()
        }
        // Leaving with back is what sets the result. Whatever code and intent the picker set are
        // passed on unchanged.
        picker.onBackPressed()
        shadowOf(main).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
    }

    @Test
    fun pickingCityFillsLocationAndTwelveRates() {
        pickCity(2)
        assertEquals("上海", text(R.id.tv_select_location))
        val ids = listOf(
            R.id.et_personal_pension, R.id.et_unit_pension, R.id.et_personal_treatment, R.id.et_unit_treatment,
            R.id.et_personal_unemployment, R.id.et_unit_unemployment, R.id.et_personal_injury, R.id.et_unit_injury,
            R.id.et_personal_fertility, R.id.et_unit_fertility, R.id.et_personal_provident_fund, R.id.et_unit_provident_fund
        )
        // These are the 上海 rates in field order: personal then unit for pension, medical,
        // unemployment, injury, maternity and housing fund.
        assertEquals(listOf("8", "16", "2", "9", "0.5", "0.5", "0", "0.16", "0", "1", "7", "7"), ids.map { text(it) })
    }

    @Test
    fun pickingItemsShowsCountAndSum() {
        // Row 0 alone deducts 1000 in the salary test below, so the 2500 sum means row 4 is worth
        // 1500.
        pickItems(0, 4)
        assertEquals("2项(2500元)", text(R.id.tv_select_item))
    }

    @Test
    fun salaryGivesResultForChosenCity() {
        // 深圳: personal 8+2+0.3 %, fund 5 %, unit 16+5+0.7+0.14+0.5 %; social base capped at 26421
        pickCity(4)
        // Row 0 is the 1000 deduction used in the taxable figure below.
        pickItems(0)
        type(R.id.et_salary, "30000")
        click(R.id.bt_start_1)
        // The intent is taken before the static field is cleared, so the result screen must
        // rebuild from this intent alone.
        val intent = shadowOf(main).nextStartedActivity
        // the screen is opened again in a new process, where only its intent is left
        ATTaxSalaryResultActivity::class.java.getDeclaredField("taxBean").apply { isAccessible = true }.set(null, null)
        val result = Robolectric.buildActivity(ATTaxSalaryResultActivity::class.java, intent).setup().get()
        fun shown(id: Int) = result.findViewById<TextView>(id).text.toString()
        // social 0.103 × 26421 = 2721.363, fund 0.05 × 30000 = 1500, taxable
        // 30000 − 2721.363 − 1500 − 1000 − 5000 = 19778.637: the monthly 20 % bracket, 3955.7274 − 1410
        assertEquals("30000.00", shown(R.id.tv_preTaxIncome))
        assertEquals("2721.36", shown(R.id.tv_total_personal_social_security))
        assertEquals("1500.00", shown(R.id.tv_total_personal_provident_fund))
        assertEquals("2545.73", shown(R.id.tv_incomeTax))
        // 2721.363 + 1500 + 2545.7274 = 6767.0904, shown as 6767.09.
        assertEquals("6767.09", shown(R.id.tv_personal_amount))
        // 30000 − 6767.0904 = 23232.9096, shown as 23232.91.
        assertEquals("23232.91", shown(R.id.tv_hand_salary))
        // unit 0.2234 × 26421 + 0.05 × 30000 = 7402.45
        assertEquals("7402.45", shown(R.id.tv_unit_amount))
        // Unit pension is 0.16 × 26421 = 4227.36.
        assertEquals("4227.36", shown(R.id.tv_unit_pension))
    }

    @Test
    fun bonusAndMonthSalaryGiveBonusResult() {
        // 36006 / 12 = 3000.50 a month: the 10 % bracket, 3600.60 − 210
        type(R.id.et_awards, "36006")
        type(R.id.et_month_salary, "8000")
        click(R.id.bt_start_2)
        val result = Robolectric.buildActivity(ATTaxAwardsResultActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("36006.00", result.findViewById<TextView>(R.id.tv_preTaxIncome).text.toString())
        // 36006 × 0.1 − 210 = 3390.60.
        assertEquals("3390.60", result.findViewById<TextView>(R.id.tv_incomeTax).text.toString())
        // 36006 − 3390.60 = 32615.40.
        assertEquals("32615.40", result.findViewById<TextView>(R.id.tv_hand_salary).text.toString())
    }

    @Test
    fun emptyZeroOrMalformedSalaryAndBonusAreRefused() {
        // All fields stay on the same screen, so text typed in one call remains for the later
        // ones. At 456 the bonus is still "5000" from 455, which makes the month-salary check the
        // one that fails. The order of these asserts therefore matters.
        fun toastOn(button: Int, vararg fields: Pair<Int, String>): String {
            fields.forEach { type(it.first, it.second) }
            click(button)
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("请输入税前工资！", toastOn(R.id.bt_start_1))
        assertEquals("税前工资不能为0！", toastOn(R.id.bt_start_1, R.id.et_salary to "0"))
        assertEquals("输入的数字不合法！", toastOn(R.id.bt_start_1, R.id.et_salary to "."))
        assertEquals("请输入年终奖！", toastOn(R.id.bt_start_2))
        assertEquals("年终奖不能为0！", toastOn(R.id.bt_start_2, R.id.et_awards to "0"))
        assertEquals("请输入当月工资！", toastOn(R.id.bt_start_2, R.id.et_awards to "5000"))
        assertEquals("当月工资不能为0！", toastOn(R.id.bt_start_2, R.id.et_month_salary to "0"))
        assertEquals("输入的数字不合法！", toastOn(R.id.bt_start_2, R.id.et_month_salary to "."))
        // The month salary is valid here, so the malformed bonus itself must trigger the message.
        assertEquals("输入的数字不合法！", toastOn(R.id.bt_start_2, R.id.et_awards to ".", R.id.et_month_salary to "8000"))
        // No refused input may open a result screen.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun baseIsHeldWithinCityLimitsOrIsSalaryWithoutCity() {
        // Base limits: a 3000 salary in 上海 is raised to 7310 for social security. A 2000 salary is
        // raised to 2590 for the housing fund. A 50000 salary in 深圳 is capped at 41190. With the
        // placeholder "请选择" as the city, the salary itself is the base.
        assertEquals(7310.0, TaxRateUtils.socialSecurityBase(3000.0, "上海"), 0.0)
        assertEquals(2590.0, TaxRateUtils.providentFundBase(2000.0, "上海"), 0.0)
        assertEquals(41190.0, TaxRateUtils.providentFundBase(50000.0, "深圳"), 0.0)
        assertEquals(3000.0, TaxRateUtils.socialSecurityBase(3000.0, "请选择"), 0.0)
    }
}
