/*
 * Shows and edits the custom power-saving settings. The brightness slider writes the system
 * brightness directly and stores a level from 0 to 4 under "light_level", where 4 means automatic.
 * The toggle buttons flip booleans in SpUtils, and the rotation toggle also writes the system
 * rotation setting. refreshUI rebuilds every control from those stored values and from the live
 * GPS state. The location button relies on onActivityResult under code 1001 to refresh its mark.
 * GXModeActivity writes the same keys when it applies a preset.
 */
package com.yk.powersave.efficient.ui.home

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.SpUtils
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.util.ViewClickHelper

class GXModeCustomActivity : SJBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.sj_activity_mode_custom
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarTransparent(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
        // fromUser is not checked, so a progress change made by code, such as the one in
        // refreshUI, also writes the system brightness and the level.
        findViewById<SeekBar>(R.id.seekbar).setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // A progress of 255 means automatic brightness and is stored as level 4. Any other
                // value becomes manual brightness at that value, with level progress / 64. For
                // example, 200 gives 3, 63 gives 0 and 254 gives 3.
                if(progress == 255){
                    SpUtils.put("light_level", 4)
                    Settings.System.putInt(
                        this@GXModeCustomActivity.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                    )
                } else {
                    //取消了滑动条跟随系统亮度
                    Settings.System.putInt(
                        this@GXModeCustomActivity.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                    )
                    Settings.System.putInt(this@GXModeCustomActivity.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS,progress)
                    SpUtils.put("light_level",progress / 64)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        ViewClickHelper.bindClick(findViewById(R.id.iv_check_2),object : ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                // Each toggle reads its stored flag, stores the opposite and marks the button to
                // match. Turning vibration on also vibrates once for 1500 ms.
                val isShock = SpUtils.getBoolean("shock")
                if (!isShock){
                    val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(1500L)
                }
                SpUtils.put("shock",!isShock)
                findViewById<ImageButton>(R.id.iv_check_2).isSelected = !isShock
            }
        })
        ViewClickHelper.bindClick(findViewById(R.id.iv_check_3),object : ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                // The synchro and bluetooth toggles only change their stored flag and the button
                // mark. This code writes no system setting for them.
                val isSyn = SpUtils.getBoolean("synchro")
                SpUtils.put("synchro",!isSyn)
                findViewById<ImageButton>(R.id.iv_check_3).isSelected = !isSyn
            }
        })
        ViewClickHelper.bindClick(findViewById(R.id.iv_check_4),object : ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                val isBle = SpUtils.getBoolean("bluetooth")
                SpUtils.put("bluetooth",!isBle)
                findViewById<ImageButton>(R.id.iv_check_4).isSelected = !isBle
            }
        })
        ViewClickHelper.bindClick(findViewById(R.id.iv_check_5),object : ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                val isRotation = SpUtils.getBoolean("screen_rotation")
                // Rotation is the only toggle that also writes a system setting: 1 turns
                // auto-rotation on and 0 turns it off.
                if (!isRotation){
                    Settings.System.putInt(this@GXModeCustomActivity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
                }else{
                    Settings.System.putInt(this@GXModeCustomActivity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
                }
                SpUtils.put("screen_rotation",!isRotation)
                findViewById<ImageButton>(R.id.iv_check_5).isSelected = !isRotation
            }
        })
        ViewClickHelper.bindClick(findViewById(R.id.iv_check_6),object : ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                // Location is not switched from here. The system location settings screen opens,
                // and onActivityResult refreshes the mark afterwards.
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                startActivityForResult(intent, 1001)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The mark follows whether the GPS provider is on after the user returns, whatever
        // resultCode says.
        if (requestCode==1001){
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            findViewById<ImageButton>(R.id.iv_check_6).isSelected = gpsEnabled
        }
    }

    override fun initData() {
        refreshUI()
    }

    private fun refreshUI() {
        val level = SpUtils.getInt("light_level")
        val seekBar = findViewById<SeekBar>(R.id.seekbar)
        if (level == 4){
            seekBar.progress = 255
        }else{
            // Sets the slider to the top of the level's band. For example, level 1 gives (1 + 1) *
            // 64 - 1 = 127. Level 3 stops at 254, since 255 stands for automatic.
            seekBar.progress = minOf((level + 1) * 64 - 1, 254)
        }
        // Writes back the same level that was read above.
        SpUtils.put("light_level",level)
        // The toggles show their stored flags. The location mark comes from the live GPS provider
        // state, because that setting is held by the system rather than in SpUtils.
        findViewById<ImageButton>(R.id.iv_check_2).isSelected = SpUtils.getBoolean("shock")
        findViewById<ImageButton>(R.id.iv_check_3).isSelected = SpUtils.getBoolean("synchro")
        findViewById<ImageButton>(R.id.iv_check_4).isSelected = SpUtils.getBoolean("bluetooth")
        findViewById<ImageButton>(R.id.iv_check_5).isSelected = SpUtils.getBoolean("screen_rotation")
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        findViewById<ImageButton>(R.id.iv_check_6).isSelected = gpsEnabled
    }
}
