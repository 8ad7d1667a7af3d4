package com.yk.powersave.efficient.tax

/**
 * 专项附加扣除项：名称、每月金额、是否选中
 */
class TaxItem(val name: String, var amount: Int, var selected: Boolean)
