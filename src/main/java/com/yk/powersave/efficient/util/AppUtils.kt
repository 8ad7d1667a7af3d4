/*
 * Reads the app's own package info through the application context.
 */
package com.yk.powersave.efficient.util

import com.yk.powersave.efficient.app.GXMyxApplication

object AppUtils {
    /**
     * 清单中的versionName
     */
    fun getVersionName(): String {
        val context = GXMyxApplication.getContext()
        // A missing versionName gives an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
