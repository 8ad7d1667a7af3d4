/*
 * A single shared list of activities that callers add and remove themselves.
 */
package com.yk.powersave.efficient.util

import android.app.Activity

/**
 * 打开中的Activity，finishAll关闭全部以退出应用
 */
class ActivityStack private constructor() {
    private val activities = mutableListOf<Activity>()

    companion object {
        private val instance = ActivityStack()

        fun getInstance(): ActivityStack = instance
    }

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAll() {
        // Iterates over a copy, so a remove call made during finishing cannot disturb the loop.
        activities.toList().forEach { it.finish() }
        // The list is cleared at once, because finished activities may be destroyed later.
        activities.clear()
    }
}
