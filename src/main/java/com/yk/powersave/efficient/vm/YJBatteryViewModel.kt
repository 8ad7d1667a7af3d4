/*
 * Turns the system's battery broadcasts into two LiveData streams: one for level, voltage,
 * temperature and health, and one for whether power is plugged in. The receiver is registered when
 * the view model is built and unregistered in onCleared, so it lives exactly as long as the view
 * model. Because ACTION_BATTERY_CHANGED is sticky, registering delivers the last battery state at
 * once. An observer therefore gets values without waiting for a change. Each battery change also
 * writes the temperature into the shared SJACConfig instance for other code to read.
 */
package com.yk.powersave.efficient.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yk.powersave.efficient.bean.SJBatteryChangeEvent
import com.yk.powersave.efficient.bean.SJBatteryConnectEvent
import com.yk.powersave.efficient.config.SJACConfig

/**
 * Listens to the system's battery broadcasts while the screen that owns it lives.
 */
class YJBatteryViewModel(application: Application) : AndroidViewModel(application) {
    val batteryChangeEvent = MutableLiveData<SJBatteryChangeEvent>()
    val batteryConnectEvent = MutableLiveData<SJBatteryConnectEvent>()

    // Values are posted, so that a screen that has just registered sees the level before the plug
    // state (its estimate needs the level) however soon the sticky broadcast arrives.
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    // The defaults apply when an extra is missing: level 0 and scale 100, so the
                    // percentage falls back to 0.
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                    // The system reports millivolts, so 4200 becomes 4.2 and is shown as "4.2V".
                    val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f
                    // The system gives tenths of a degree Celsius.
                    val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f
                    // The raw temperature 305 becomes 30.5, which is stored here and also passed
                    // on as the text "30.5".
                    SJACConfig.getInstance().temperature = temperature
                    // The percentage uses integer division. Level 30 on scale 100 gives 30, and
                    // level 1 on scale 3 gives 33. A scale of 0 or less passes the raw level
                    // through.
                    batteryChangeEvent.postValue(SJBatteryChangeEvent(
                        if (scale > 0) level * 100 / scale else level, "${voltage}V", "$temperature",
                        intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    ))
                    // Any nonzero plug type (AC, USB, wireless) counts as connected. Observers can
                    // get a connected event both from this sticky state and from
                    // ACTION_POWER_CONNECTED.
                    batteryConnectEvent.postValue(
                        SJBatteryConnectEvent(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0))
                }
                Intent.ACTION_POWER_CONNECTED -> batteryConnectEvent.postValue(SJBatteryConnectEvent(true))
                Intent.ACTION_POWER_DISCONNECTED -> batteryConnectEvent.postValue(SJBatteryConnectEvent(false))
            }
        }
    }

    init {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        // Registration must happen before observers rely on the streams. The sticky battery intent
        // is delivered right after this call.
        application.registerReceiver(receiver, filter)
    }

    fun getChangeEvent(): LiveData<SJBatteryChangeEvent> = batteryChangeEvent

    fun getConnectEvent(): LiveData<SJBatteryConnectEvent> = batteryConnectEvent

    /**
     * This must be paired with the registration in init, or the application context would keep the
     * receiver and this view model alive.
     */
    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }
}
