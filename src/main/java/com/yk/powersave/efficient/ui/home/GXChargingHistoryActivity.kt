/*
 * Shows the current battery level, a charge-time or remaining-time estimate, and a calendar grid
 * for the current month. The percent stored by the change observer feeds the connect observer's
 * estimate, so the time text is recalculated only when a connect event arrives. The grid is built
 * once in initView as a list of blank markers followed by day numbers, and it is handed to
 * GXChargingHistoryAdapter.
 */
package com.yk.powersave.efficient.ui.home

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.adapter.GXChargingHistoryAdapter
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.BatteryRecordUtils
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.vm.YJBatteryViewModel

import kotlinx.android.synthetic.main.sj_activity_charging_history.*

import java.util.Calendar
import java.util.Date

import kotlin.math.abs

/**
 *健康充电
 */
class GXChargingHistoryActivity : SJBaseActivity() {

    /**
     * Starts at -1 until the first change event arrives. A value of 100 switches the estimate to
     * the full-charge text.
     */
    private var percent: Int = -1

    override fun setLayoutId(): Int {
        return R.layout.sj_activity_charging_history
    }

    private var isConnected: Boolean = false
    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.apply {
            setStatusBarPadding(this@GXChargingHistoryActivity, rl_top)
            setStatusBarTransparent(this@GXChargingHistoryActivity, true)

        }

        val model = ViewModelProviders.of(this).get(YJBatteryViewModel::class.java)
        model.batteryConnectEvent.observe(this, Observer {
            isConnected = it.isConnected
            if (isConnected) {
                if (percent == 100) {
                    tv_time.text = "已充满"
                } else {
                    // Assumes 10 minutes per percent point. At 40% while charging, 60 points give
                    // 600 minutes, which is 10.0 hours, shown as 10小时0分钟.
                    tv_time.text = "预计需要${getTime(((100 - percent) * 10) / 60f)}充满"
                }
            } else {
                // Uses the same rate for remaining use. At 45%, 450 minutes is 7.5 hours, shown as
                // 7小时30分钟.
                tv_time.text = if (percent == 100) "已充满" else "预计可用${getTime(percent * 10 / 60f)}"
            }
        })


        model.batteryChangeEvent.observe(this, Observer {
            if (percent != it.percent) {
                percent = it.percent

                tv_percent.text = "${percent}%"
                battery3.setProgress(percent)
            }
        })

        iv_back.setOnClickListener {
            finish()
        }

        val adapter = GXChargingHistoryAdapter()

        // Seven spans, one for each weekday column.
        recycle_view.layoutManager = GridLayoutManager(this,7)
        recycle_view.adapter = adapter

        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        // 当前月份（从0开始）
        val month = calendar.get(Calendar.MONTH)
        tv_month.text = "${month+1}月健康充电${BatteryRecordUtils.getChargeDays().size}天"

        val maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // 获取第一天的日期
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))

        // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, so this value is the
        // first day's column index plus one.
        val day  = calendar.get(Calendar.DAY_OF_WEEK)
        val dates  = mutableListOf<Int?>()

        // 第一天之前的空白格
        for (i in 0..day-1) {
            // Skipping i = 0 leaves day-1 blanks. A month that starts on a Wednesday (4) gets
            // three -1 entries before day 1.
            if (i > 0){
                dates.add(-1)
            }
        }

        for (i in 1 until maxDays+1) {
            dates.add(i)
        }
        adapter.setNewInstance(dates)

    }


    /**
     * Converts fractional hours to whole hours and minutes, both truncated. The abs calls keep any
     * minus sign out of the text.
     */
    private fun getTime(time: Float): String {
        val hours = time.toInt()
        val min = ((time - hours) * 60).toInt()

        return "${abs(hours)}小时" + "${abs(min)}分钟"
    }

    override fun initData() {
    }
}
