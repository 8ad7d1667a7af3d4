/*
 * Reads the channel from the application's meta-data.
 */
package com.yk.powersave.efficient.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 安装渠道：清单中meta-data UMENG_CHANNEL的值，没有时为默认渠道
 */
object ChannelUtils {
    fun getChannel(context: Context): String {
        // GET_META_DATA is required; without it, metaData comes back null.
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // A missing bundle, a missing key or a non-string value all yield official.
        return info.metaData?.getString("UMENG_CHANNEL") ?: "official"
    }
}
