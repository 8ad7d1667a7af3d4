/*
 * Wraps one named preferences file for each getInstance call; writes go through apply.
 */
package com.yk.powersave.efficient.util

import android.content.Context
import android.content.SharedPreferences
import com.yk.powersave.efficient.app.GXMyxApplication

/**
 * 指定名称的SharedPreferences文件
 */
class SpHelper private constructor(private val sp: SharedPreferences) {
    companion object {
        /**
         * Each call builds a new wrapper, though the platform returns the same SharedPreferences
         * object for the same name.
         */
        fun getInstance(name: String): SpHelper =
            SpHelper(GXMyxApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))
    }

    fun putBoolean(key: String, value: Boolean) {
        // apply saves in the background, yet a read right after it already sees the new value.
        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)
}
