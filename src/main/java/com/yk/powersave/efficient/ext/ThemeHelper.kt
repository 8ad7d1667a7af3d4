/*
 * Reads the saved theme style id from the default MMKV store, falling back to R.style.AppTheme.
 */
package com.yk.powersave.efficient.ext

import com.tencent.mmkv.MMKV
import com.yk.powersave.efficient.R

object ThemeHelper {

    fun getThemeStyle(): Int {
        val mmkv = MMKV.defaultMMKV()
        return mmkv.getInt("theme", R.style.AppTheme)

    }
}
