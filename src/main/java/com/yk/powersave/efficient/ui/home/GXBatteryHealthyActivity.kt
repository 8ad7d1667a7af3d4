/*
 * Shows battery health details by observing two event streams from YJBatteryViewModel and writing
 * them into the layout's views. The stored percent is shared between the observers: the change
 * observer updates it, and the connect observer reads it when it rewrites the charging or
 * discharging text. So tv_percent changes only when a connect event arrives. Health, charge count,
 * voltage, temperature and current are refreshed only when an incoming percent differs from the
 * stored one, which holds for the first event whose percent is not -1.
 */
package com.yk.powersave.efficient.ui.home

import android.os.BatteryManager
import android.os.Build
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.SpUtils
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.vm.YJBatteryViewModel

import kotlinx.android.synthetic.main.sj_activity_battery_healthy.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource

import kotlin.math.abs

/**
 * 电池健康
 */
class GXBatteryHealthyActivity : SJBaseActivity() {

    /**
     * Set from each connect event and read only inside that same observer.
     */
    private var isConnected: Boolean = false

    /**
     * Starts at -1, so the first change event with a real level counts as a change.
     */
    private var percent: Int = -1
    override fun setLayoutId(): Int {
        return R.layout.sj_activity_battery_healthy
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.apply {
            setStatusBarPadding(this@GXBatteryHealthyActivity, rl_top)
            setStatusBarTransparent(this@GXBatteryHealthyActivity, true)
        }

        // Scoped to this activity, so both observers below share the same view model instance.
        val model = ViewModelProviders.of(this).get(YJBatteryViewModel::class.java)



        model.batteryConnectEvent.observe(this, Observer {
            isConnected = it.isConnected
            if (isConnected) {
                tv_percent.text = "正在充电：${percent}%"
                tv_charging_way.text = "充电中"

            } else {
                tv_percent.text = "正在放电：${percent}%"
                tv_charging_way.text = "放电中"
            }
        })

        model.batteryChangeEvent.observe(this, Observer {
            // Events with an unchanged percent are ignored entirely, so the other readings shown
            // here stay as they were until the level moves.
            if (percent != it.percent) {
                percent = it.percent

                // Only the health codes GOOD and COLD get the green style. Every other value falls
                // through to the red "较差" style.
                if (it.batteryHealth == BatteryManager.BATTERY_HEALTH_GOOD) {
                    tv_health.text = "优秀"
                    tv_healthy_state.text = "优秀"
                    ll_health.backgroundResource = R.drawable.shape_primary_r8
                    iv_healthy.imageResource = R.mipmap.iv_battery_healthy_zan

                } else if (it.batteryHealth == BatteryManager.BATTERY_HEALTH_COLD) {
                    tv_health.text = "良好"
                    tv_healthy_state.text = "良好"
                    ll_health.backgroundResource = R.drawable.shape_primary_r8
                    iv_healthy.imageResource = R.mipmap.iv_battery_healthy_zan

                } else {
                    tv_health.text = "较差"
                    tv_healthy_state.text = "较差"
                    ll_health.backgroundResource = R.drawable.shape_healthy_red
                    iv_healthy.imageResource = R.mipmap.iv_battery_healthy_zan_red
                }

                tv_charging_count.text =
                    "${SpUtils.get("open_power_charging_count")}次"

                tv_voltage.text = it.batteryVoltage
                tv_temp.text = "${it.batteryTem}°C"
                val manager = getSystemService(BATTERY_SERVICE) as BatteryManager?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The property reports microamperes, and its sign depends on charge direction.
                    // Dividing by 1000 truncates toward zero and abs drops the sign, so -1,250,000
                    // is shown as 1250mA.
                    var electricity =
                        manager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) / 1000
                    tv_electricity.text = "${abs(electricity)}mA"
                }

            }
        })

        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

}
