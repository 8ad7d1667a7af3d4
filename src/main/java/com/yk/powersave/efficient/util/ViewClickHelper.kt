/*
 * Guards a view against repeated taps. The callback runs on the first tap, then again only once
 * 500 ms of elapsed realtime have passed since the last accepted tap.
 */
package com.yk.powersave.efficient.util

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：同一视图在间隔内的再次点击被忽略
 */
object ViewClickHelper {
    private const val INTERVAL = 500L

    interface OnEventClickListener {
        fun onEventClick()
    }

    fun bindClick(view: View, listener: OnEventClickListener) {
        // Each bindClick call gets its own timestamp in this closure, and -1 lets the first tap
        // through. Taps at 1000, 1300 and 1500 ms run the callback at 1000 and 1500 only.
        var lastTime = -1L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (lastTime < 0 || now - lastTime >= INTERVAL) {
                lastTime = now
                listener.onEventClick()
            }
        }
    }
}
