/*
 * Computes and shows personal income tax for an annual pre-tax income passed in as the string
 * extra "preTaxIncome". initData parses that value into preTaxIncome and divides it by 12 to get a
 * monthly figure. calculateIncomeTax uses the monthly figure to choose a rate and deduction that
 * it applies to the stored income. The screen then shows take-home pay (income minus tax), the tax
 * and the income, each rounded half-up to two decimals. calculateIncomeTax reads preTaxIncome with
 * !!, so that field must be set first.
 */
package com.yk.powersave.efficient.tax

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.StatusBarUtil
import java.math.BigDecimal

class ATTaxAwardsResultActivity : SJBaseActivity() {

    private var preTaxIncome: BigDecimal? = null

    override fun setLayoutId(): Int = R.layout.activity_tax_awards_result

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        // 使用状态栏辅助工具设置状态栏透明
        StatusBarUtil.setStatusBarTransparent(this, true)
        findViewById<TextView>(R.id.tv_title).apply {
            text = "个人所得税计算结果"
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // The extra has to be a decimal string, because the BigDecimal constructor throws
        // NumberFormatException for any other text.
        preTaxIncome = BigDecimal(intent.getStringExtra("preTaxIncome"))
        preTaxIncome?.let {
            // Divides to two decimals, rounding half-up: 60000 gives 5000.00 and 10000 gives
            // 833.33.
            val monthIncome = it.divide(BigDecimal("12"), 2, BigDecimal.ROUND_HALF_UP)
            calculateIncomeTax(monthIncome).let { tax ->
                findViewById<TextView>(R.id.tv_hand_salary).apply {
                    // Take-home pay is the annual income minus the tax; for 60000 this is 60000 -
                    // 5790 = 54210.00.
                    text = it.subtract(tax)
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                }
                findViewById<TextView>(R.id.tv_incomeTax).apply {
                    text = tax.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                }
                findViewById<TextView>(R.id.tv_preTaxIncome).apply {
                    text = preTaxIncome!!.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                }

            }
        }

    }

    // The bracket is chosen by the monthly share, the rate applies to the whole income
    private fun calculateIncomeTax(monthIncome: BigDecimal): BigDecimal {
        // Brackets are checked in ascending order, so the first upper bound reached wins. For
        // 60000, the monthly 5000.00 is above 3000 and at most 12000, which gives 60000 × 0.1 −
        // 210 = 5790.
        return when {
            monthIncome.toDouble() <= 3000.0 -> {
                preTaxIncome!!.multiply(BigDecimal("0.03"))
            }
            monthIncome.toDouble() <= 12000.0 -> {
                preTaxIncome!!.multiply(BigDecimal("0.1")).subtract(BigDecimal("210"))
            }
            monthIncome.toDouble() <= 25000.0 -> {
                preTaxIncome!!.multiply(BigDecimal("0.2")).subtract(BigDecimal("1410"))
            }
            monthIncome.toDouble() <= 35000.0 -> {
                preTaxIncome!!.multiply(BigDecimal("0.25")).subtract(BigDecimal("2660"))
            }
            monthIncome.toDouble() <= 55000.0 -> {
                preTaxIncome!!.multiply(BigDecimal("0.3")).subtract(BigDecimal("4410"))
            }
            monthIncome.toDouble() <= 80000.0 -> {
                preTaxIncome!!.multiply(BigDecimal("0.35")).subtract(BigDecimal("7160"))
            }
            monthIncome.toDouble() > 80000 -> {
                preTaxIncome!!.multiply(BigDecimal("0.45")).subtract(BigDecimal("15160"))
            }
            else -> {
                BigDecimal.ZERO
            }
        }
    }

}
