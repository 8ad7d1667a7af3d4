/*
 * Shows a salary breakdown for a TaxBean passed in through the Intent. initView sets up the top
 * bar and back button, and initData does all the work. initData parses the percentage rate strings
 * and multiplies them by the social security and provident fund bases that TaxRateUtils gives for
 * the salary and region. It then subtracts those amounts, the special deduction and a fixed 5000
 * threshold to get taxable income, and runs that through the bracket table in computeIncomeTax. It
 * fills views with the tax, the total personal deduction, take-home pay, the employer total and
 * each line item.
 */
package com.yk.powersave.efficient.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.StatusBarUtil
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 工资计算结果
 */
class ATTaxSalaryResultActivity : SJBaseActivity() {

    companion object {
        /**
         * Only initData writes this, from the Intent extra; start() never sets it. Because it sits
         * in the companion, every instance of the activity shares it.
         */
        private var taxBean: TaxBean? = null

        /**
         * initData reads the extra back with getSerializableExtra under the same "taxBean" key, so
         * the key and the serializable form must stay in step with that read.
         */
        fun start(activity: Activity, taxBean: TaxBean) {
            // Sent as an Intent extra, which initData reads back, since a new process that
            // skipped start() has no static state.
            val starter = Intent(activity, ATTaxSalaryResultActivity::class.java).putExtra("taxBean", taxBean)
            activity.startActivity(starter)
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setLightStatusBar(this, true)
        // The title is set in code rather than in the layout, so the shared top bar can be reused.
        findViewById<TextView>(R.id.tv_title).text = "工资计算结果"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_tax_salary_result

    /**
     * taxBean comes from the Intent that start() built. salary must be a numeric string because
     * BigDecimal(String) throws on empty or non-numeric text.
     */
    override fun initData() {
        // The non-null cast throws if the extra is absent, before any view is filled.
        taxBean = intent.getSerializableExtra("taxBean") as TaxBean
        //税前收入=工资税前收入
        var preTaxIncome = BigDecimal(taxBean!!.salary).setScale(2, RoundingMode.HALF_UP)
        //个人社保=个人养老+个人医疗+个人失业+个人工伤+生育
        val pensionRate = if (!taxBean?.pensionRate.isNullOrEmpty()) taxBean?.pensionRate!!.toDouble() else 0.0
        val medicalRate = if (!taxBean?.medicalRate.isNullOrEmpty()) taxBean?.medicalRate!!.toDouble() else 0.0
        val unemploymentRate = if (!taxBean?.unemploymentRate.isNullOrEmpty()) taxBean?.unemploymentRate!!.toDouble() else 0.0
        val injuryRate = if (!taxBean?.injuryRate.isNullOrEmpty()) taxBean?.injuryRate!!.toDouble() else 0.0
        val fertilityRate = if (!taxBean?.fertilityRate.isNullOrEmpty()) taxBean?.fertilityRate!!.toDouble() else 0.0
        // The salary is parsed a second time as a Double, because the TaxRateUtils base lookups
        // take a Double rather than the BigDecimal above.
        val salary = if (!taxBean?.salary.isNullOrEmpty()) taxBean?.salary!!.toDouble() else 0.0
        val providentFundRate = if (!taxBean?.providentFundRate.isNullOrEmpty()) taxBean?.providentFundRate!!.toDouble() else 0.0

        // Shown with two decimals rounded HALF_UP, so "15000" displays as 15000.00.
        findViewById<TextView>(R.id.tv_preTaxIncome).text = preTaxIncome.toString()

        //个人社保
        val rateTotal = 0.01 * (pensionRate + medicalRate + unemploymentRate + injuryRate + fertilityRate)
        // Example: rates 8 + 2 + 0.5 + 0 + 0 give 0.105. With a base of 10000, personal social
        // security is 1050.
        val personalSocialSecurity = rateTotal * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region)
        //个人公积金
        val fundRate = providentFundRate * 0.01
        val personalProvidentFund = fundRate * TaxRateUtils.providentFundBase(
            salary, taxBean!!.region)
        // String.format without a Locale uses the device default, so the decimal separator follows
        // the user's locale.
        findViewById<TextView>(R.id.tv_total_personal_social_security).text = String.format("%.2f", personalSocialSecurity)
        findViewById<TextView>(R.id.tv_total_personal_provident_fund).text = String.format("%.2f", personalProvidentFund)

        // BigDecimal(Double) keeps the double's exact binary value, so these amounts can carry
        // long fractions. They are only rounded when shown.
        val socialSecurityAmount = BigDecimal(personalSocialSecurity)

        val providentFundAmount = BigDecimal(personalProvidentFund)
        //专项扣除
        val itemDeductions = BigDecimal(taxBean!!.deduction ?: 0)
        //起征点
        var cutOffPoint = BigDecimal(5000)

        //应纳税所得额 = 税前收入-基础社保-公积金-专项扣除-起征点
        var taxableIncome = preTaxIncome.subtract(socialSecurityAmount).subtract(providentFundAmount)
        // Continuing the example with a salary of 15000: 15000 − 1050 − 1200 (fund at 12% of
        // 10000) − 1000 deduction = 12750.
        taxableIncome = taxableIncome.subtract(itemDeductions)
        // 12750 − 5000 = 7750 taxable.
        taxableIncome = taxableIncome.subtract(cutOffPoint)

        // Income at or below the threshold, after deductions, pays no tax, so negative values
        // never reach the bracket table.
        var personalTax = if (taxableIncome.toDouble() <= 0) {
            BigDecimal.ZERO
        } else {
            // For 7750, the 10% bracket gives 775 − 210 = 565.
            computeIncomeTax(taxableIncome)
        }
        // Rounding applies only to the text. The unrounded personalTax feeds personalAmount, so
        // shown parts can differ from the shown total by 0.01.
        findViewById<TextView>(R.id.tv_incomeTax).text = personalTax.setScale(2, RoundingMode.HALF_UP).toString()

        //个人实扣金额 = 个人社保 + 个人公积金 + 个人所得税
        val personalAmount = socialSecurityAmount.add(providentFundAmount).add(personalTax)
        // personalAmount is social security plus provident fund plus tax. The take-home figure
        // below is preTaxIncome minus this unrounded sum.
        findViewById<TextView>(R.id.tv_personal_amount).text = personalAmount.setScale(2, RoundingMode.HALF_UP)
            .toString()

        //实发工资=税前收入-个人实扣
        val realSalary = preTaxIncome.subtract(personalAmount)
        // Example: 15000 − (1050 + 1200 + 565) = 12185.
        findViewById<TextView>(R.id.tv_hand_salary).text = realSalary.setScale(2, RoundingMode.HALF_UP).toString()

        //单位应缴=单位养老+单位医疗+单位失业+单位工伤+生育
        val unitPensionRate = if (!taxBean?.unitPensionRate.isNullOrEmpty()) taxBean?.unitPensionRate!!.toDouble() else 0.0
        // The employer rates use the same rule as the personal ones: null or empty counts as zero,
        // otherwise the text is parsed as a percentage.
        val unitMedicalRate = if (!taxBean?.unitMedicalRate.isNullOrEmpty()) taxBean?.unitMedicalRate!!.toDouble() else 0.0
        val unitUnemploymentRate = if (!taxBean?.unitUnemploymentRate.isNullOrEmpty()) taxBean?.unitUnemploymentRate!!.toDouble() else 0.0
        val unitInjuryRate = if (!taxBean?.unitInjuryRate.isNullOrEmpty()) taxBean?.unitInjuryRate!!.toDouble() else 0.0
        val unitFertilityRate = if (!taxBean?.unitFertilityRate.isNullOrEmpty()) taxBean?.unitFertilityRate!!.toDouble() else 0.0
        val unitProvidentFundRate = if (!taxBean?.unitProvidentFundRate.isNullOrEmpty()) taxBean?.unitProvidentFundRate!!.toDouble() else 0.0

        //单位社保
        val unitRate = 0.01 * (unitPensionRate + unitMedicalRate + unitUnemploymentRate + unitInjuryRate + unitFertilityRate)
        // The employer share uses the same social security base as the personal share, so only the
        // summed rates differ.
        val unitSocialSecurity = unitRate * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region)
        //单位公积金
        val unitFundRate = 0.01 * unitProvidentFundRate
        val unitFundAmount = unitFundRate * TaxRateUtils.providentFundBase(
            salary, taxBean!!.region)
        // This is a plain Double sum. Rounding happens only in the format call below.
        val unitTotal = unitSocialSecurity + unitFundAmount
        findViewById<TextView>(R.id.tv_unit_amount).text = String.format("%.2f", unitTotal)

        //个人养老
        findViewById<TextView>(R.id.tv_personal_pension).text = String.format(
            "%.2f",
            pensionRate * 0.01 * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region)
        )

        //单位养老
        findViewById<TextView>(R.id.tv_unit_pension).text = String.format(
            "%.2f",
            unitPensionRate * 0.01 * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region)
        )

        //个人医疗
        findViewById<TextView>(R.id.tv_personal_treatment).text = String.format("%.2f", medicalRate * 0.01 * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region))
        //单位医疗
        findViewById<TextView>(R.id.tv_unit_treatment).text = String.format("%.2f", unitMedicalRate * 0.01 * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region))

        //个人失业
        findViewById<TextView>(R.id.tv_personal_unemployment).text = String.format("%.2f", unemploymentRate * 0.01 * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region))
        //单位失业
        findViewById<TextView>(R.id.tv_unit_unemployment).text = String.format("%.2f", unitUnemploymentRate * 0.01 * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region))

        //个人工伤
        findViewById<TextView>(R.id.tv_personal_injury).text = String.format("%.2f", injuryRate * 0.01 * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region))
        //单位工伤
        findViewById<TextView>(R.id.tv_unit_injury).text = String.format("%.2f", unitInjuryRate * 0.01 * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region))

        //个人生育
        findViewById<TextView>(R.id.tv_personal_fertility).text = String.format("%.2f", fertilityRate * 0.01 * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region))
        //单位生育
        findViewById<TextView>(R.id.tv_unit_fertility).text = String.format("%.2f", unitFertilityRate * 0.01 * TaxRateUtils.socialSecurityBase(salary, taxBean!!.region))

        //个人公积金
        findViewById<TextView>(R.id.tv_personal_provident_fund).text = String.format("%.2f", fundRate * TaxRateUtils.providentFundBase(salary, taxBean!!.region))
        //单位公积金
        findViewById<TextView>(R.id.tv_unit_provident_fund).text = String.format("%.2f", unitFundRate * TaxRateUtils.providentFundBase(salary, taxBean!!.region))

    }

    /**
     * Monthly bracket rate minus a quick deduction. The deductions keep adjacent brackets equal at
     * each boundary: at 3000, 3000×0.03 = 90 and 3000×0.1−210 = 90. Example: 5000 → 500−210 = 290.
     */
    private fun computeIncomeTax(income: BigDecimal): BigDecimal {
        // Each branch compares a double copy of income, but the arithmetic stays in BigDecimal.
        // The ranges cover every value above zero with no gaps.
        return when {
            // The lowest bracket has no quick deduction, so for 2000 the tax is 2000 × 0.03 = 60.
            income.toDouble() <= 3000 -> {
                income.multiply(BigDecimal("0.03"))
            }
            // At the 12000 boundary, 1200 − 210 = 990 here, which matches 12000 × 0.2 − 1410 = 990
            // in the next branch.
            income.toDouble() > 3000 && income.toDouble() <= 12000 -> {
                income.multiply(BigDecimal("0.1")).subtract(BigDecimal("210"))
            }
            // At 25000, 5000 − 1410 = 3590, which matches 25000 × 0.25 − 2660 = 3590.
            income.toDouble() > 12000 && income.toDouble() <= 25000 -> {
                income.multiply(BigDecimal("0.2")).subtract(BigDecimal("1410"))
            }
            // At 35000, 8750 − 2660 = 6090, which matches 35000 × 0.3 − 4410 = 6090.
            income.toDouble() > 25000 && income.toDouble() <= 35000 -> {
                income.multiply(BigDecimal("0.25")).subtract(BigDecimal("2660"))
            }
            // At 55000, 16500 − 4410 = 12090, which matches 55000 × 0.35 − 7160 = 12090.
            income.toDouble() > 35000 && income.toDouble() <= 55000 -> {
                income.multiply(BigDecimal("0.3")).subtract(BigDecimal("4410"))
            }
            // At 80000, 28000 − 7160 = 20840, which matches 80000 × 0.45 − 15160 = 20840.
            income.toDouble() > 55000 && income.toDouble() <= 80000 -> {
                income.multiply(BigDecimal("0.35")).subtract(BigDecimal("7160"))
            }
            // The top bracket has no upper bound, so any larger income is taxed at 45% less 15160.
            income.toDouble() > 80000 -> {
                income.multiply(BigDecimal("0.45")).subtract(BigDecimal("15160"))
            }
            else -> {
                BigDecimal.ZERO
            }
        }
    }

}
