/*
 * Typed reads and writes on the sp_utils preferences file, which is looked up again on each
 * access.
 */
package com.yk.powersave.efficient.util

import android.content.Context
import android.content.SharedPreferences
import com.yk.powersave.efficient.app.GXMyxApplication

/**
 * 应用设置存储，未存过的键读出0或false
 */
object SpUtils {
    private val sp: SharedPreferences
        get() = GXMyxApplication.getContext().getSharedPreferences("sp_utils", Context.MODE_PRIVATE)

    fun put(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun put(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    /**
     * A key stored with a different type makes the typed getter throw ClassCastException, so Int,
     * Long and Boolean keys must not share names.
     */
    fun getInt(key: String): Int = sp.getInt(key, 0)

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    /**
     * The Long getter is named get, while the Int one is getInt; put(key, 5) stores an Int, so
     * read it back with getInt, not get.
     */
    fun get(key: String): Long = sp.getLong(key, 0L)
}
