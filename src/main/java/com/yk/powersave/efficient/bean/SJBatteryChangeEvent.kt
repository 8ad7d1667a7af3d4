package com.yk.powersave.efficient.bean

/**
 * One battery state from the system's battery broadcast; voltage and temperature are display texts.
 */
data class SJBatteryChangeEvent(
    val percent: Int,
    val batteryVoltage: String,
    val batteryTem: String,
    val batteryHealth: Int
)
