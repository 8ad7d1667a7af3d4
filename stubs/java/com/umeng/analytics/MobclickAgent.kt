// A stand-in for Umeng analytics, because its SDK is not served by a public registry: it only logs each event.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.i("MobclickAgent", "event $eventId from ${context.javaClass.simpleName}")
    }
}
