package com.yk.powersave.efficient.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.util.BatteryRecordUtils

/**
 * The month's cells: -1 is a blank before the first day, each day is numbered and a charged day is
 * marked as selected.
 */
class GXChargingHistoryAdapter : BaseQuickAdapter<Int?, BaseViewHolder>(R.layout.item_charging_history) {
    private val chargeDays = BatteryRecordUtils.getChargeDays()

    override fun convert(holder: BaseViewHolder, item: Int?) {
        val blank = item == null || item == -1
        holder.setText(R.id.tv_day, if (blank) "" else item.toString())
        holder.getView<android.widget.TextView>(R.id.tv_day).isSelected = !blank && item in chargeDays
    }
}
