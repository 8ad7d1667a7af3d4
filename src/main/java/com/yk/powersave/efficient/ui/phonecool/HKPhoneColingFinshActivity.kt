/*
 * Shows the result screen after a cooling run. The "type" extra chooses between a no-items message
 * (0, the default) and a success message, which is filled in later. A battery LiveData from
 * YJBatteryViewModel keeps the charge text, progress ring, wave and battery icon in step. For type
 * 1, each battery update also rewrites the temperature text with a random drop based on the stored
 * temperature.
 */
package com.yk.powersave.efficient.ui.phonecool

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.bean.SJBatteryChangeEvent
import com.yk.powersave.efficient.config.SJACConfig
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.vm.YJBatteryViewModel
import java.util.Random

class HKPhoneColingFinshActivity : SJBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_phone_coling_finish
    }

    override fun initView(bundle: Bundle?) {
        StatusBarUtil.setStatusBarPadding(this,findViewById<RelativeLayout>(R.id.rl_top))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
        // A missing extra reads as 0, so launching without "type" gives the no-items view;
        // HKPhoneCoolingActivity passes 0 or 1.
        if (intent.getIntExtra("type",0)==0){
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).text = "无可优化项目，稍后再来吧～"
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.iv_coling_finish_one)
        }

        //获取ViewModel
        val batteryViewModel = ViewModelProviders.of(this).get(YJBatteryViewModel::class.java)
        //设置监听电池状态
        batteryViewModel.batteryChangeEvent.observe(this, Observer<SJBatteryChangeEvent>{
            // Every emission refreshes all of these views, so the screen follows live battery
            // changes for as long as the activity's lifecycle lets the observer run.
            val percent = it.percent
            findViewById<TextView>(R.id.tv_electricity).text = it.percent.toString()+"%"
            findViewById<CircleProgressView>(R.id.circle_progress).setProgress(it.percent.toFloat(),true)
            findViewById<WaveProgress>(R.id.main_wp).setValue(it.percent.toFloat())
            findViewById<WaveProgress>(R.id.main_wp).setMaxValue(100f)

            // The buckets are 0–4, 5–20, 21–50, 51–95 and above 95, so 20 gives ic_battery_one and
            // 21 gives ic_battery_two; a negative percent matches no bucket and leaves the
            // previous icon.
            if(percent >= 0 && percent < 5){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery)
            }else if(percent >= 5 && percent <= 20){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_one)
            }else if(percent > 20 && percent <= 50){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_two)
            }else if(percent > 50 && percent <= 95){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_three)
            }else if(percent > 95){
                findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_four)
            }

            val random = Random()
            var number = 0
            // Type 0 keeps the no-items text set in initView; returning here stops the line below
            // from overwriting it.
            if (intent.getIntExtra("type",0)==0){
                return@Observer
            }
            // The temperature is truncated by toInt. A value of 30–40 inclusive gives 1 or 2,
            // above 40 gives 4 or 5, and below 30 leaves number at 0. A fresh value is drawn on
            // each battery event, so the figure can change on later updates.
            if (SJACConfig.getInstance().temperature.toInt() in 30..40){
                number = random.nextInt(2)+1
            }else if (SJACConfig.getInstance().temperature.toInt() > 40){
                number = random.nextInt(2)+4
            }

            findViewById<TextView>(R.id.tv_tem).text = "成功降温${number}°C"
        })

    }

    override fun initData() {

    }
}
