package com.yk.powersave.efficient.tax

import java.io.Serializable

/**
 * 城市及其社保、公积金缴费比例（个人/单位，百分数）和缴费基数上下限。
 * level 小于 8 的是热门城市，title 带两个字符的前缀 "★ "。
 */
data class CityBean(
    val title: String,
    val level: Int,
    val personalPension: String,
    val unitPension: String,
    val personalTreatment: String,
    val unitTreatment: String,
    val personalUnemployment: String,
    val unitUnemployment: String,
    val personalInjury: String,
    val unitInjury: String,
    val personalFertility: String,
    val unitFertility: String,
    val personalProvidentFund: String,
    val unitProvidentFund: String,
    val socialSecurityMin: Double,
    val socialSecurityMax: Double,
    val providentFundMin: Double,
    val providentFundMax: Double
) : Serializable
