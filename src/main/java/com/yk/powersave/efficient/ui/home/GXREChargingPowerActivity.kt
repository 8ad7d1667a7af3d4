/*
 * Shows a charging screen driven by the battery view model's two live events, bound to this
 * activity's lifecycle. A connect event reporting no connection closes the screen with result 401,
 * the same result the back button and back press return. Each change event redraws the percentage
 * text, the wave view, an icon chosen by percent range and an estimated time to full charge. It
 * also logs the reading with BatteryRecordUtils. Each time the view is built, a stored open
 * counter is incremented.
 */
package com.yk.powersave.efficient.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.bean.SJBatteryChangeEvent
import com.yk.powersave.efficient.bean.SJBatteryConnectEvent
import com.yk.powersave.efficient.config.SJACConfig
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.BatteryRecordUtils
import com.yk.powersave.efficient.util.SpUtils
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.vm.YJBatteryViewModel
import kotlinx.android.synthetic.main.sj_activity_charging_power.*

class GXREChargingPowerActivity : SJBaseActivity() {

    override fun setLayoutId() = R.layout.sj_activity_charging_power

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener {
            setResult(401, Intent())
            finish()
        }
        StatusBarUtil.setStatusBarPadding(this, rl_battery)

        // The counter under "open_power_charging_count" goes up by one on every initView, so
        // recreating the activity counts again.
        val count = SpUtils.get("open_power_charging_count")
        SpUtils.put("open_power_charging_count", count + 1)

        val viewModel = ViewModelProviders.of(this).get(YJBatteryViewModel::class.java)
        // Unplugging while this screen is open ends it, so it never shows stale charging data.
        viewModel.getConnectEvent().observe(this, Observer<SJBatteryConnectEvent> {
            if (!it.isConnected) {
                setResult(401, Intent())
                finish()
            }
        })
        viewModel.getChangeEvent().observe(this, Observer<SJBatteryChangeEvent> {
            val percent = it.percent
            tv_electricity.text = "${it.percent}%"
            main_wp.setValue(it.percent.toFloat())
            main_wp.setMaxValue(100f)

            // Percent picks one of five icons, for example 30 falls in 21..50; a negative value
            // matches no branch and leaves the previous icon.
            when (percent) {
                in 0..4 -> iv_electricity.setImageResource(R.mipmap.ic_battery)
                in 5..20 -> iv_electricity.setImageResource(R.mipmap.ic_battery_one)
                in 21..50 -> iv_electricity.setImageResource(R.mipmap.ic_battery_two)
                in 51..95 -> iv_electricity.setImageResource(R.mipmap.ic_battery_three)
                in 96..Int.MAX_VALUE -> iv_electricity.setImageResource(R.mipmap.ic_battery_four)
            }
            if (percent != 100) {
                // The estimate allows ten minutes per missing percent, in hours: at 97 percent,
                // (100 - 97) * 10 / 60f = 0.5, which getTime turns into "0小时30分钟". Type 0 keeps
                // SJACConfig untouched.
                val timeText = getTime((100 - percent) * 10 / 60f, 0)
                val sp = SpannableString(timeText)
                // The spans shrink the "小时" and "分钟" units to 14 dip, leaving the digits at the
                // view's own size; getTime always emits both units, so each indexOf finds a match.
                sp.setSpan(AbsoluteSizeSpan(14, true),
                        timeText.indexOf("小", 0, false),
                        timeText.indexOf("时", 0, false) + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(AbsoluteSizeSpan(14, true),
                        timeText.indexOf("分", 0, false),
                        timeText.indexOf("钟", 0, false) + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_available_time.text = sp
                tv_available_time.visibility = View.VISIBLE
                tv_tip.text = "充电预估"
            } else {
                tv_available_time.visibility = View.GONE
                tv_tip.text = "已充满"
            }
            // Every change event is recorded with the current time, including a full charge.
            BatteryRecordUtils.record(System.currentTimeMillis(), it.percent)
        })
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        setResult(401, Intent())
        finish()
        super.onBackPressed()
    }


    // Formats a number of hours as "X小时Y分钟"; type 1 also stores the value in the config.
    private fun getTime(time: Float, type: Int): String {
        val hours = time.toInt()
        // Minutes come from the fractional hour, so 0.5 gives 30.0, which toInt truncates.
        val minutes = (time - hours) * 60
        if (type == 1) {
            SJACConfig.getInstance().updateTime(time)
        }
        return "${Math.abs(hours)}小时${Math.abs(minutes.toInt())}分钟"
    }
}
