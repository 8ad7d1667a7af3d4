/*
 * Lets the user pick one of four power-saving modes and applies it. A tap on a mode row goes to
 * showModeDialog, which first passes checkAndRequestPermission so that the app may write system
 * settings. Mode 1 then opens GXModeCustomActivity, while modes 2 to 4 show a confirmation dialog
 * and then call refreshData. refreshData stores the mode in SpUtils under "mode_type", writes
 * brightness and rotation to Settings.System, stores the flags that GXModeCustomActivity reads,
 * and calls refreshUI to mark the chosen mode. Request codes 999 and 1002 tie the returns from the
 * permission screen and the custom screen back into this flow.
 */
package com.yk.powersave.efficient.ui.home

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.app.GXMyxApplication
import com.yk.powersave.efficient.dialog.GXModeSwitchDialog
import com.yk.powersave.efficient.dialog.GXSettingPermissionDialog
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.SpUtils
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.util.ToastUtils
import com.yk.powersave.efficient.util.ViewClickHelper

class GXModeActivity : SJBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.sj_activity_mode
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarTransparent(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // Each of the four rows passes its own mode number, 1 to 4, to showModeDialog. The closing
        // refreshUI marks the mode already stored, so the screen shows it as soon as it opens.
        ViewClickHelper.bindClick(
            findViewById<LinearLayout>(R.id.ll_mode1),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    showModeDialog(1)
                }
            })
        ViewClickHelper.bindClick(
            findViewById<LinearLayout>(R.id.ll_mode2),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    showModeDialog(2)
                }
            })
        ViewClickHelper.bindClick(
            findViewById<LinearLayout>(R.id.ll_mode3),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    showModeDialog(3)
                }
            })
        ViewClickHelper.bindClick(
            findViewById<LinearLayout>(R.id.ll_mode4),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    showModeDialog(4)
                }
            })
        refreshUI()
    }

    /**
     * Holds the action from the latest checkAndRequestPermission call, so that onActivityResult
     * can run it when the user comes back from the write-settings screen. Each call replaces it,
     * so only the most recent action can run.
     */
    private var mthen: (() -> Unit)? = null
    /**
     * Runs then at once when the app may already write system settings. If not, and the user
     * refused before, it only shows a toast and then never runs. Otherwise it shows a dialog whose
     * agree button opens the system write-settings screen for this package.
     */
    private fun checkAndRequestPermission(then: (() -> Unit)? = null) {
        mthen = then
        if (Settings.System.canWrite(GXMyxApplication.getContext())) {
            then?.invoke()
        } else {
            // The dialog's refuse button sets isRefuse, and nothing here clears it. After one
            // refusal the dialog no longer appears, and a toast points the user to system settings
            // instead.
            if (SpUtils.getBoolean("isRefuse")){
                ToastUtils.show("请到设置-应用-权限管理中开启修改系统设置权限")
                return
            }
            val dialog = GXSettingPermissionDialog(this)
            dialog.setOnClickListen(object : GXSettingPermissionDialog.OnClickListen {
                override fun onClickAgree() {
                    //开启修改系统设置权限
                    val settingIntent = Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:$packageName")
                    )
                    // The result comes back to onActivityResult under 999, which checks the
                    // permission again before it runs mthen.
                    startActivityForResult(settingIntent, 999)
                }

                override fun onClickRefuse() {
                    SpUtils.put("isRefuse",true)
                }
            })
            dialog.show()
        }
    }
    /**
     * Code 999 checks the write permission itself rather than resultCode, and runs the stored
     * action only if the permission is now granted. Code 1002 is the return from the custom-mode
     * screen: every such return stores mode 1, however that screen was closed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            //权限开启回调
            if (Settings.System.canWrite(GXMyxApplication.getContext())) {
                mthen?.invoke()
            } else {
                ToastUtils.show("此功能需要开启权限才可使用")
            }
        } else if (requestCode == 1002){
            refreshData(1)
        }
    }

    /**
     * Every mode needs the write permission first. Mode 1 is stored only when the custom screen
     * returns under 1002. Modes 2 to 4 are stored only when the switch dialog's agree button
     * fires, using the type that the dialog reports. Any other type value does nothing.
     */
    private fun showModeDialog(type: Int) {
        if (type == 1) {
            checkAndRequestPermission {
                //跳转自定义模式页面
                startActivityForResult(Intent(this, GXModeCustomActivity::class.java),1002)
            }
        } else if (type == 2 || type == 3 || type == 4) {
            checkAndRequestPermission {
                val dialog = GXModeSwitchDialog(this, type)
                dialog.setOnClickListen(object : GXModeSwitchDialog.OnClickListen {
                    override fun onClickAgree(type: Int) {
                        refreshData(type)
                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * Stores type as the current mode, then applies that mode's preset. Type 1 matches no branch,
     * so only the stored mode and the marks change. Settings.System writes need the write-settings
     * permission, which the callers here obtain first through checkAndRequestPermission.
     */
    fun refreshData(type: Int) {
        SpUtils.put("mode_type", type)
        when (type) {
            2 -> {
                //自动亮度
                Settings.System.putInt(
                    this.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                )
                // GXModeCustomActivity reads level 4 as automatic brightness and shows its slider
                // at 255.
                SpUtils.put("light_level", 4)
                //震动
                SpUtils.put("shock", true)
                //同步
                SpUtils.put("synchro", false)
                //蓝牙
                SpUtils.put("bluetooth", false)
                //自动旋转
                Settings.System.putInt(
                    this.contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION,
                    0
                )
                SpUtils.put("screen_rotation", false)
                //定位
                val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gpsEnabled =
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                // GPS is not switched off here. When it is on, the system location settings screen
                // opens so the user can change it there. This activity's onActivityResult does not
                // match code 1001, so nothing runs on return.
                if (gpsEnabled) {
                    //关闭
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    startActivityForResult(intent, 1001)
                }
            }
            // Same preset as mode 2, except that "shock" is stored as false.
            3 -> {
                //自动亮度
                Settings.System.putInt(
                    this.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                )
                SpUtils.put("light_level", 4)
                //震动
                SpUtils.put("shock", false)
                //同步
                SpUtils.put("synchro", false)
                //蓝牙
                SpUtils.put("bluetooth", false)
                //自动旋转
                Settings.System.putInt(
                    this.contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION,
                    0
                )
                SpUtils.put("screen_rotation", false)
                //定位
                val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gpsEnabled =
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                if (gpsEnabled) {
                    //关闭
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    startActivityForResult(intent, 1001)
                }
            }
            // Sets manual brightness at a fixed 63 instead of automatic, and stores every toggle
            // as off.
            4 -> {
                //手动亮度
                Settings.System.putInt(
                    this.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                )
                Settings.System.putInt(
                    this.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS,
                    63
                )
                // Level 0 matches the brightness written above. GXModeCustomActivity shows level 0
                // at (0 + 1) * 64 - 1 = 63, and a slider at 63 maps back to 63 / 64 = 0.
                SpUtils.put("light_level", 0)
                //震动
                SpUtils.put("shock", false)
                //同步
                SpUtils.put("synchro", false)
                //蓝牙
                SpUtils.put("bluetooth", false)
                //自动旋转
                Settings.System.putInt(
                    this.contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION,
                    0
                )
                SpUtils.put("screen_rotation", false)
                //定位
                val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gpsEnabled =
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                if (gpsEnabled) {
                    //关闭
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    startActivityForResult(intent, 1001)
                }
            }
        }
        refreshUI()
    }

    /**
     * Selects only the image whose number equals the stored mode. A stored value outside 1 to 4
     * leaves all four images unselected.
     */
    private fun refreshUI() {
        findViewById<ImageView>(R.id.image_mode1).isSelected = SpUtils.getInt("mode_type") == 1
        findViewById<ImageView>(R.id.image_mode2).isSelected = SpUtils.getInt("mode_type") == 2
        findViewById<ImageView>(R.id.image_mode3).isSelected = SpUtils.getInt("mode_type") == 3
        findViewById<ImageView>(R.id.image_mode4).isSelected = SpUtils.getInt("mode_type") == 4
    }

    val ss = arrayOf("android.permission.WRITE_SETTINGS")
}
