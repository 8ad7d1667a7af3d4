/*
 * A single shared instance backed by the ac_config preferences file; each write goes through
 * apply(), which saves in the background.
 */
package com.yk.powersave.efficient.config

import android.content.Context
import android.content.SharedPreferences
import com.yk.powersave.efficient.app.GXMyxApplication

/**
 * 应用配置：设置页的检查开关和充电预计时间跨启动保存，电池温度(°C)只在内存中
 */
class SJACConfig private constructor() {
    /**
     * The file is looked up again on each access, so the application context must already be set
     * before any property is used.
     */
    private val sp: SharedPreferences
        get() = GXMyxApplication.getContext().getSharedPreferences("ac_config", Context.MODE_PRIVATE)

    companion object {
        private val instance = SJACConfig()

        fun getInstance(): SJACConfig = instance
    }

    var isChecked: Boolean
        get() = sp.getBoolean("is_checked", false)
        set(value) = sp.edit().putBoolean("is_checked", value).apply()

    /**
     * A plain field that goes back to 0 each time the process starts.
     */
    var temperature: Float = 0f

    /**
     * Stores the hours under update_time; this class never reads that key back.
     */
    fun updateTime(hours: Float) {
        sp.edit().putFloat("update_time", hours).apply()
    }
}
