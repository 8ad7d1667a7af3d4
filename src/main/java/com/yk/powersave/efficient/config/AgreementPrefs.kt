/*
 * Stores whether the user agreed, as a boolean under one key in the "app_config" store, and reads
 * false until it is set.
 */
package com.yk.powersave.efficient.config

import com.yk.powersave.efficient.util.SpHelper

/**
 * 协议同意状态存储
 */
object AgreementPrefs {
    fun setAgreed(agreed: Boolean) {
        SpHelper.getInstance("app_config").putBoolean("agreement_status", agreed)
    }
    fun isAgreed(): Boolean = SpHelper.getInstance("app_config").getBoolean("agreement_status", false)
}
