/*
 * Both bases look the region up in the city list by its displayed name, then clamp the salary to
 * that city's range.
 */
package com.yk.powersave.efficient.tax

/**
 * 缴费基数：工资限定在所在地基数上下限之间；找不到所在地时就是工资本身
 */
object TaxRateUtils {

    fun socialSecurityBase(salary: Double, region: String?): Double {
        val city = findCity(region) ?: return salary
        // For a range of 4000 to 30000, a salary of 3000 gives 4000 and 50000 gives 30000;
        // coerceIn throws if the city's minimum exceeds its maximum.
        return salary.coerceIn(city.socialSecurityMin, city.socialSecurityMax)
    }

    fun providentFundBase(salary: Double, region: String?): Double {
        val city = findCity(region) ?: return salary
        return salary.coerceIn(city.providentFundMin, city.providentFundMax)
    }

    // 所在地按税页显示的名字匹配：level 小于 8 的去掉前两个字符
    private fun findCity(region: String?): CityBean? = CityRepository.getCityList().firstOrNull {
        (if (it.level < 8) it.title.substring(2) else it.title) == region
    }
}
