/*
 * An event value that carries one flag for the battery's connected state.
 */
package com.yk.powersave.efficient.bean

data class SJBatteryConnectEvent(val isConnected: Boolean)
