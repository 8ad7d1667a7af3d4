package com.yk.powersave.efficient.util

import android.content.Context
import com.yk.powersave.efficient.app.GXMyxApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Charging records: the last percent seen on each day the charging screen was open.
 */
object BatteryRecordUtils {
    private fun prefs() =
        GXMyxApplication.getContext().getSharedPreferences("battery_record", Context.MODE_PRIVATE)

    private fun day(timeMillis: Long) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timeMillis))

    fun record(timeMillis: Long, percent: Int) {
        prefs().edit().putInt(day(timeMillis), percent).apply()
    }

    /** The days of the current month that have a record, in order. */
    fun getChargeDays(): List<Int> {
        val month = day(System.currentTimeMillis()).substring(0, 8)
        return prefs().all.keys.filter { it.startsWith(month) }.map { it.substring(8).toInt() }.sorted()
    }
}
