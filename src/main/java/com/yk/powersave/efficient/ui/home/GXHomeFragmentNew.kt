/*
 * Home screen fragment that shows live battery readings, estimates charge or discharge time,
 * offers shortcut buttons to other screens, and toggles device settings such as brightness,
 * vibration, Bluetooth, auto-rotate and location. Battery data arrives through two LiveData
 * streams from YJBatteryViewModel: change events update the stored percent and readings, and
 * connect events use that stored percent to compute time estimates. Toggle state lives in SpUtils
 * preferences under keys like "light_level", "shock", "synchro", "bluetooth" and
 * "screen_rotation", and refreshStatus repaints the icons from them. Actions that write system
 * settings go through checkAndRequestPermission, which may leave for the system settings screen
 * and resume the action in onActivityResult. At startup an update-config request is sent through
 * SJMainViewModel, and startObserve shows a version dialog when the reply calls for it.
 */
package com.yk.powersave.efficient.ui.home

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Vibrator
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.app.GXMyxApplication
import com.yk.powersave.efficient.bean.SJBatteryChangeEvent
import com.yk.powersave.efficient.bean.SJBatteryConnectEvent
import com.yk.powersave.efficient.bean.SJUpdateInfoBean
import com.yk.powersave.efficient.bean.SJUpdateRequest
import com.yk.powersave.efficient.dialog.GXDBZDialog
import com.yk.powersave.efficient.dialog.GXNewVersionDialog
import com.yk.powersave.efficient.dialog.GXSettingPermissionDialog
import com.yk.powersave.efficient.ui.base.SJBaseVMFragment
import com.yk.powersave.efficient.ui.mine.GXMineActivity
import com.yk.powersave.efficient.ui.phonecool.CircleProgressView
import com.yk.powersave.efficient.ui.phonecool.HKPhoneCoolingActivity
import com.yk.powersave.efficient.util.AppUtils
import com.yk.powersave.efficient.util.ChannelUtils
import com.yk.powersave.efficient.util.SpUtils
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.util.ToastUtils
import com.yk.powersave.efficient.util.VersionUtils
import com.yk.powersave.efficient.util.ViewClickHelper
import com.yk.powersave.efficient.vm.SJMainViewModel
import com.yk.powersave.efficient.vm.YJBatteryViewModel
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.getViewModel

class GXHomeFragmentNew : SJBaseVMFragment<SJMainViewModel>()  {
    /**
     * Last seen charger state; starts false, so the first connected event after the fragment
     * starts counts as a transition and opens the charging screen.
     */
    private var isConnected = false
    /**
     * Action waiting for the write-settings permission; checkAndRequestPermission stores it and
     * onActivityResult runs it for request code 999 once the permission has been granted.
     */
    private var mthen: (() -> Unit)? = null
    private var versionDialog: GXNewVersionDialog? = null


    var builder: NotificationCompat.Builder? = null


    override fun setLayoutResId(): Int {
        return R.layout.sj_fragment_home_new
    }

    /**
     * Asks the view model for the remote version config, with a fixed app source and config key
     * and the channel read from the hosting activity; the reply is handled in startObserve.
     */
    override fun initData() {
        val sJUpdateRequest = SJUpdateRequest()
        sJUpdateRequest.appSource = "gxsdw"
        sJUpdateRequest.channelName = ChannelUtils.getChannel(requireActivity())
        sJUpdateRequest.configKey = "version_message_info"
        mViewModel.requestUpdate(sJUpdateRequest)
    }

    override fun initView() {
        // Adds status-bar padding to the top bar so it is not drawn under the status bar.
        StatusBarUtil.setStatusBarPadding(requireContext(), requireView().findViewById(R.id.rl_home_top))
        val batteryViewModel =
            ViewModelProviders.of(this).get(
                YJBatteryViewModel::class.java
            )
        // The charging activity is launched only on a false-to-true change in the charger state,
        // but refreshTime runs on every connect event so the time estimate follows the current
        // state.
        batteryViewModel.getConnectEvent().observe(this, object : Observer<SJBatteryConnectEvent> {
            override fun onChanged(sJBatteryConnectEvent: SJBatteryConnectEvent) {
                if (isConnected != sJBatteryConnectEvent.isConnected) {
                    isConnected = sJBatteryConnectEvent.isConnected
                    if (sJBatteryConnectEvent.isConnected) {
                        startActivity(
                            Intent(
                                requireActivity(),
                                GXREChargingPowerActivity::class.java
                            )
                        )
                    }
                }

                refreshTime(sJBatteryConnectEvent.isConnected)
            }
        })
        // Skips events whose percent equals the stored one, so the readings, circle and icon are
        // redrawn only when the level changes; voltage or temperature changes at the same percent
        // do not show up.
        batteryViewModel.getChangeEvent().observe(this,object : Observer<SJBatteryChangeEvent> {
            override fun onChanged(sJBatteryChangeEvent: SJBatteryChangeEvent) {
                if (percent != sJBatteryChangeEvent.percent) {
                    percent = sJBatteryChangeEvent.percent
                    refreshUI(sJBatteryChangeEvent)
                }

            }
        })
        ViewClickHelper.bindClick(
            requireView().findViewById(R.id.iv_mine),  object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    startActivity(
                        Intent(
                            requireActivity(),
                            GXMineActivity::class.java
                        )
                    )
                }

            })
        ViewClickHelper.bindClick(
            requireView().findViewById(R.id.rl_dcyj),  object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    startActivity(
                        Intent(
                            requireActivity(),
                            GXBatteryLifeWarnActivity::class.java
                        )
                    )
                }

            })
        ViewClickHelper.bindClick(
            requireView().findViewById(R.id.rl_wdgj),  object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    startActivity(
                        Intent(
                            requireActivity(),
                            HKPhoneCoolingActivity::class.java
                        )
                    )
                }

            })
        // The optimize screen is started only after the write-settings permission is confirmed;
        // its result code 888 makes onActivityResult repaint the toggle icons.
        ViewClickHelper.bindClick(
            requireView().findViewById(R.id.rl_dcycjc),  object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    checkAndRequestPermission {
                        startActivityForResult(
                                Intent(
                                requireActivity(),
                                GXOptimizeBatteryActivity::class.java
                            ),888)
                    }
                }

            })
        ViewClickHelper.bindClick(
            requireView().findViewById(R.id.ll_history),  object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    startActivity(
                        Intent(
                            requireActivity(),
                            GXChargingHistoryActivity::class.java
                        )
                    )
                }

            })
        ViewClickHelper.bindClick(
            requireView().findViewById(R.id.ll_detail), object :
                ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    startActivity(
                        Intent(
                            requireActivity(),
                            GXPhoneDetailActivity::class.java
                        )
                    )
                }

            })
        // Brightness button: steps light_level through 0..4 and wraps back to 0. Level 4 means
        // automatic brightness; levels 0 to 3 set manual brightness (level+1)*64-1, which gives
        // 63, 127, 191 and 255. For example, a stored 3 becomes 4 and switches to automatic, and a
        // stored 4 becomes 0 and sets 63.
        ViewClickHelper.bindClick(requireView().findViewById(R.id.image_1), object :
            ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                checkAndRequestPermission {
                    SpUtils.put("mode_type", 0)
                    var level = SpUtils.getInt("light_level")
                    if (level >= 4) {
                        level = 0
                    } else {
                        level++
                    }

                    // The system brightness is changed only when the "synchro" preference is on;
                    // otherwise only the stored level and the icon's drawable level change.
                    if (SpUtils.getBoolean("synchro")) {
                        if (level == 4) {
                            Settings.System.putInt(
                                requireActivity().getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            )
                        } else {
                            Settings.System.putInt(
                                requireActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                            )
                            Settings.System.putInt(
                                requireActivity().getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS, (level + 1) * 64 - 1
                            )
                        }
                    }
                    SpUtils.put("light_level", level)
                    requireView().findViewById<ImageView>(R.id.image_1).setImageLevel(level)
                }
            }

        })
        // Vibration toggle: it buzzes for 1500 ms only when the setting goes from off to on, then
        // flips the stored flag and reads it back to set the icon's selected state.
        ViewClickHelper.bindClick(requireView().findViewById(R.id.image_2), object :
            ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                SpUtils.put("mode_type", 0)
                val shock = SpUtils.getBoolean("shock")
                if (!shock) {
                    val vibrator =
                        requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(1500)
                }
                SpUtils.put("shock", !shock)
                requireView().findViewById<ImageView>(R.id.image_2)
                    .setSelected(SpUtils.getBoolean("shock"))
            }

        })
        // Flips the "synchro" flag, which decides whether the brightness, Bluetooth and rotation
        // toggles also change the real system settings or only their stored flags.
        ViewClickHelper.bindClick(requireView().findViewById(R.id.image_3), object :
            ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                SpUtils.put("mode_type", 0)
                SpUtils.put("synchro", !SpUtils.getBoolean("synchro"))
                requireView().findViewById<ImageView>(R.id.image_3)
                    .setSelected(SpUtils.getBoolean("synchro"))
            }
        })
        // Bluetooth toggle: with synchro on, it enables the adapter when the stored flag was off
        // and disables it when the flag was on, touching the adapter only if its state differs.
        // Any exception is swallowed, and the stored flag and icon flip either way.
        ViewClickHelper.bindClick(requireView().findViewById(R.id.image_4), object :
            ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                SpUtils.put("mode_type", 0)
                val bluetooth = SpUtils.getBoolean("bluetooth")
                if (SpUtils.getBoolean("synchro")) {
                    try {
                        if (!bluetooth) {
                            if (!bluetoothAdapter.isEnabled()) {
                                bluetoothAdapter.enable()
                            }
                        } else {
                            if (bluetoothAdapter.isEnabled()) {
                                bluetoothAdapter.disable()
                            }

                        }
                    } catch (e: Exception) {

                    }

                }
                SpUtils.put("bluetooth", !bluetooth)
                requireView().findViewById<ImageView>(R.id.image_4)
                    .setSelected(SpUtils.getBoolean("bluetooth"))
            }
        })
        // Auto-rotate toggle, gated by the write-settings permission; with synchro on, it writes
        // ACCELEROMETER_ROTATION as 1 when the stored flag was off and 0 when it was on.
        ViewClickHelper.bindClick(requireView().findViewById(R.id.image_5), object :
            ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                checkAndRequestPermission {
                    SpUtils.put("mode_type", 0)
                    val screen_rotation = SpUtils.getBoolean("screen_rotation")
                    if (SpUtils.getBoolean("synchro")) {
                        if (!screen_rotation) {
                            Settings.System.putInt(
                                requireContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                                1
                            )
                        } else {
                            Settings.System.putInt(
                                requireContext().getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION, 0
                            )
                        }
                    }
                    SpUtils.put("screen_rotation", !screen_rotation)
                    requireView().findViewById<ImageView>(R.id.image_5).setSelected(
                        SpUtils.getBoolean("screen_rotation")
                    )
                }
            }
        })
        // Location cannot be switched directly, so this opens the system location settings;
        // request code 1001 makes onActivityResult re-read the GPS provider state for the icon.
        ViewClickHelper.bindClick(requireView().findViewById(R.id.image_6), object :
            ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                SpUtils.put("mode_type", 0)
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                startActivityForResult(intent, 1001)
            }
        })
        // The mode screen returns with code 1002, after which every toggle icon is repainted from
        // preferences.
        ViewClickHelper.bindClick(requireView().findViewById(R.id.image_mode), object :
            ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                startActivityForResult(Intent(requireActivity(), GXModeActivity::class.java), 1002)
            }
        })
    // Sets the toggle icons from stored preferences right after the listeners are bound, so the
    // first frame matches the saved state.
    refreshStatus()
    }




    private fun gotoMode() {
        checkAndRequestPermission {
            Settings.System.putInt(
                requireContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
            )
            SpUtils.put("light_level", 4)
            requireView().findViewById<ImageView>(R.id.image_1)
                .setImageLevel(SpUtils.getInt("light_level"))
            SpUtils.put("shock", true)
            requireView().findViewById<ImageView>(R.id.image_2)
                .setSelected(SpUtils.getBoolean("shock"))
            SpUtils.put("synchro", false)
            requireView().findViewById<ImageView>(R.id.image_3)
                .setSelected(SpUtils.getBoolean("synchro"))
            SpUtils.put("bluetooth", false)
            requireView().findViewById<ImageView>(R.id.image_4)
                .setSelected(SpUtils.getBoolean("bluetooth"))
            Settings.System.putInt(
                requireContext().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0
            )
            SpUtils.put("screen_rotation", false)
            requireView().findViewById<ImageView>(R.id.image_5)
                .setSelected(SpUtils.getBoolean("screen_rotation"))
            val locationManager =
                requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (gps) {
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                startActivityForResult(intent, 1001)

            }
            SpUtils.put("mode_type", 2)
            ToastUtils.show("已开启智能省电模式")
        }
    }


    /**
     * Repaints all six toggle icons. Icons 1 to 5 come from SpUtils preferences, while icon 6
     * reflects whether the GPS provider is actually enabled, since location is only changed
     * through the system screen.
     */
    private fun refreshStatus() {
       requireView().findViewById<ImageView>(R.id.image_1)
            .setImageLevel(SpUtils.getInt("light_level"))
        requireView().findViewById<ImageView>(R.id.image_2).setSelected(
            SpUtils.getBoolean(
                "shock"
            )
        )
        requireView().findViewById<ImageView>(R.id.image_3).setSelected(
            SpUtils.getBoolean(
                "synchro"
            )
        )
        requireView().findViewById<ImageView>(R.id.image_4).setSelected(
            SpUtils.getBoolean(
                "bluetooth"
            )
        )
        requireView().findViewById<ImageView>(R.id.image_5).setSelected(
            SpUtils.getBoolean(
                "screen_rotation"
            )
        )
        val locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        requireView().findViewById<ImageView>(R.id.image_6).setSelected(gps)
    }

    /**
     * Runs the action at once if the app may write system settings. Otherwise it shows a toast if
     * the user has refused before, or shows a dialog whose agree button opens the write-settings
     * screen with request code 999. The action is stored in mthen in every branch so
     * onActivityResult can resume it.
     */
    fun checkAndRequestPermission(then: (() -> Unit)? = null) {
        this.mthen = then
        if (Settings.System.canWrite(GXMyxApplication.appContext)) {
            then?.invoke()
        } else if (SpUtils.getBoolean("isRefuse")) {
            ToastUtils.show("请到设置-应用-权限管理中开启修改系统设置权限")
        } else {
            val permissionDialog = GXSettingPermissionDialog(requireContext())
            permissionDialog.setOnClickListen(object :GXSettingPermissionDialog.OnClickListen{
                override fun onClickAgree() {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + requireContext().packageName)
                    )
                    startActivityForResult(intent, 999)
                }

                override fun onClickRefuse() {
                    SpUtils.put("isRefuse", true)
                }


            })
            permissionDialog.show()
        }
    }

    val ss = arrayOf("android.permission.WRITE_SETTINGS")


    /**
     * -1 means no change event yet. Both refreshTime and the icon ranges in refreshUI depend on
     * this starting value.
     */
    private var percent = -1;


    /**
     * Default Bluetooth adapter, used only by the Bluetooth toggle.
     */
    var bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Sends each request code back to the step that started it: 999 checks the permission again
     * and runs the stored action, 1001 refreshes the GPS icon, and 1002 and 888 repaint every
     * toggle.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            // The settings screen gives no useful result code, so the permission is checked again
            // directly; if the user backed out without granting it, a toast is shown and the
            // stored action does not run.
            if (Settings.System.canWrite(GXMyxApplication.appContext)) {
                mthen?.invoke()
            } else {
                ToastUtils.show("此功能需要开启权限才可使用")
            }
        } else if (requestCode == 1001) {
            val locationManager =
                requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            requireView().findViewById<ImageView>(R.id.image_6).setSelected(gps)
        } else if (requestCode == 1002) {
            refreshStatus()
        } else if (requestCode == 888) {
            refreshStatus()
        }
    }

    /**
     * Fills the battery text fields, the circular progress and the level icon from a change event;
     * the caller has already copied the event's percent into the field, so the icon ranges below
     * test the same value.
     */
    private fun refreshUI(sJBatteryChangeEvent: SJBatteryChangeEvent) {
        requireView().findViewById<TextView>(R.id.tv_battery_level)
            .setText(sJBatteryChangeEvent.percent.toString() + "%")
        requireView().findViewById<TextView>(R.id.tv_voltage)
            .setText(sJBatteryChangeEvent.batteryVoltage)
        requireView().findViewById<TextView>(R.id.tv_temp)
            .setText(sJBatteryChangeEvent.batteryTem)
        val mBatteryManager =
            requireContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // BATTERY_PROPERTY_CURRENT_NOW is in microamperes; dividing by 1000 gives
            // milliamperes, and abs drops the sign used for charging versus discharging. For
            // example, -450000 becomes 450 mA, and -1250000 becomes 1250, which is above 1000 and
            // is therefore replaced with 83.
            var current = mBatteryManager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
            current = abs(current / 1000)
            if (current > 1000) {
                current = 83
            }
            requireView().findViewById<TextView>(R.id.tv_electricity)
                .setText("${current}mA")
        }


        requireView().findViewById<TextView>(R.id.tv_electricity_top)
            .setText(sJBatteryChangeEvent.percent.toString())
        requireView().findViewById<CircleProgressView>(R.id.circle_progress)
            .setProgress(sJBatteryChangeEvent.percent.toFloat(), true)

        // Icon buckets: 0 to 4 uses ic_battery, 5 to 20 ic_battery_one, 21 to 50 ic_battery_two,
        // 51 to 95 ic_battery_three, and above 95 ic_battery_four. For example, 20 picks
        // ic_battery_one and 96 picks ic_battery_four; a negative percent matches no bucket and
        // leaves the icon unchanged.
        if (percent>=0&&percent<5){
            requireView().findViewById<ImageView>(R.id.iv_electricity)
                .setImageResource(R.mipmap.ic_battery)
        }else if (percent>=5&&percent<=20){
            requireView().findViewById<ImageView>(R.id.iv_electricity)
                .setImageResource(R.mipmap.ic_battery_one)
        }else if (percent>20&&percent<=50){
            requireView().findViewById<ImageView>(R.id.iv_electricity)
                .setImageResource(R.mipmap.ic_battery_two)
        }else if (percent>50&&percent<=95){
            requireView().findViewById<ImageView>(R.id.iv_electricity)
                .setImageResource(R.mipmap.ic_battery_three)
        }else if (percent>95){
            requireView().findViewById<ImageView>(R.id.iv_electricity)
                .setImageResource(R.mipmap.ic_battery_four)
        }

    }

    /**
     * Shows the current draw and a time estimate from the stored percent. The estimate assumes 10
     * minutes per percent: remaining to full while connected, remaining charge while disconnected.
     * At 100% both labels show the same fixed full-charge text in either state.
     */
    private fun refreshTime(isConnected:Boolean) {
        // A connect event can arrive before any change event; with no known percent, no estimate
        // can be made, so the method returns early.
        if (percent == -1)
            return;
        val mBatteryManager =
            requireContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            var current = mBatteryManager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
            current = abs(current / 1000)
            if (current > 1000) {
                current = 83
            }
            requireView().findViewById<TextView>(R.id.tv_electricity)
                .setText("${current}mA")

            if (isConnected) {

                if (percent == 100) {
                    requireView().findViewById<TextView>(R.id.tv_time)
                        .setText("已充满")
                    requireView().findViewById<TextView>(R.id.tv_time1)
                        .setText("已充满")
                } else {

                    // Charging example: at 40%, (100-40)*10/60 gives 10.0 hours, which getTime
                    // renders as 10 hours 0 minutes.
                    requireView().findViewById<TextView>(R.id.tv_time)
                        .setText("预计需要" + getTime((100 - percent) * 10f / 60f)+"充满")
                    requireView().findViewById<TextView>(R.id.tv_time1)
                        .setText(getTime((100 - percent) * 10f / 60f))
                }
            } else {
                if (percent == 100) {
                    requireView().findViewById<TextView>(R.id.tv_time)
                        .setText("已充满")
                    requireView().findViewById<TextView>(R.id.tv_time1)
                        .setText("已充满")
                } else {
                    // Discharging example: at 40%, 40*10/60 is about 6.67 hours, which getTime
                    // renders as 6 hours 40 minutes.
                    requireView().findViewById<TextView>(R.id.tv_time)
                        .setText("预计可用" + getTime(percent * 10f / 60f))
                    requireView().findViewById<TextView>(R.id.tv_time1)
                        .setText(getTime(percent * 10f / 60f))
                }
            }

        }
    }

    /**
     * Splits fractional hours into whole hours plus whole minutes by truncation, so 6.67 gives 6
     * and (0.67*60) 40. abs keeps both parts positive if a negative value is passed.
     */
    private fun getTime(hoursF: Float): String {
        val hours = hoursF.toInt() // 小时

        val minutes = (hoursF - hours) * 60 // 分钟

        return (Math.abs(hours)).toString() + "小时" + (Math.abs(minutes)).toInt() + "分钟"
    }


    var clearSize = 1.0

    var wxSize: Double = 46.0

    var deepSize: Double = 1.0


    /**
     * Gets SJMainViewModel through Koin; the base fragment stores it as mViewModel, which initData
     * and startObserve use.
     */
    override fun initVM(): SJMainViewModel {
        return getViewModel<SJMainViewModel>()
    }

    /**
     * configValue holds a JSON string that Gson parses into SJUpdateInfoBean. The dialog is shown
     * only when status is 1, parsing gave a bean with a versionId, and VersionUtils reports that
     * versionId as newer than the installed version name.
     */
    override fun startObserve() {
        mViewModel.updateResult.observe(this, { data ->
            val updateInfo = Gson().fromJson(data.configValue, SJUpdateInfoBean::class.java)
            if (data.status == 1 && updateInfo != null && updateInfo.versionId != null && VersionUtils.needUpdate(
                    AppUtils.getVersionName(),
                    updateInfo.versionId!!
                )
            ) {
                versionDialog = GXNewVersionDialog(
                    requireActivity(),
                    updateInfo.versionId, updateInfo.versionBody, updateInfo.downloadUrl,
                    updateInfo.mustUpdate
                )
                versionDialog!!.show()
            }
        })
    }


    private fun toSetPermission() {
        val mDBZdialog = GXDBZDialog(requireActivity(), 1)
        mDBZdialog.setOnBZClickListener(object :GXDBZDialog.OnBZClickListener {
            override fun onBzClick() {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri: Uri = Uri.fromParts("package", context!!.packageName, null)
                intent.data = uri
                context!!.startActivity(intent)
            }

        })
        mDBZdialog.show()
    }

    /**
     * When a hidden fragment is shown again, the toggle icons are repainted from preferences,
     * because other screens may have changed them while it was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshStatus()
        }
    }



}
