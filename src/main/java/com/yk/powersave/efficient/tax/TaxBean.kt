package com.yk.powersave.efficient.tax

import java.io.Serializable

/**
 * 工资计算的输入：所在地、税前工资、专项扣除合计和十二项缴费比例（百分数字符串）
 */
data class TaxBean(
    val region: String?,
    val salary: String,
    val deduction: Int?,
    val pensionRate: String?,
    val unitPensionRate: String?,
    val medicalRate: String?,
    val unitMedicalRate: String?,
    val unemploymentRate: String?,
    val unitUnemploymentRate: String?,
    val injuryRate: String?,
    val unitInjuryRate: String?,
    val fertilityRate: String?,
    val unitFertilityRate: String?,
    val providentFundRate: String?,
    val unitProvidentFundRate: String?
) : Serializable
