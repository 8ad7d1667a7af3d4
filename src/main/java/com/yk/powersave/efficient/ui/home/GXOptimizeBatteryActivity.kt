/*
 * Runs a fixed, timed battery-saving sequence in which an Rx interval emits step numbers 0 to 6.
 * Each step updates the status text and either writes a system setting or stores a flag via
 * SpUtils. Step 6 opens the finish screen and closes this one. Back is blocked until then, and
 * onDestroy disposes the timer.
 */
package com.yk.powersave.efficient.ui.home

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent

import com.gyf.immersionbar.ImmersionBar
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.SpUtils
import kotlinx.android.synthetic.main.sj_activity_optimize_battery.*

import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

//优化电池界面
class GXOptimizeBatteryActivity : SJBaseActivity() {
    private var disposable:Disposable?=null
    override fun setLayoutId(): Int {
        return R.layout.sj_activity_optimize_battery
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun initData() {
    }

    /**
     * intervalRange(0, 7, 0, 800 ms) emits 0 through 6, the first at once, so step 6 lands about
     * 4.8 s in. observeOn keeps every tick on the main thread, since each step touches views.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //用定时器分步执行优化过程
        disposable= Observable.intervalRange(0, 7,0,800, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Any?> {
                override fun accept(t: Any?) {
                    Log.e("123:","=="+t)
                    if (t == 0L) {
                        tv_content.text ="调节息屏时间中…"
                        // Settings.System writes need permission to modify system settings. The
                        // timeout is in milliseconds, so 15000 is 15 s.
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 15000)
                    }else if(t==1L){
                        tv_content.text ="调节亮度模式中…"
                        // Switching to manual mode first keeps auto-brightness from overriding 63
                        // on the 0–255 scale.
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 63)
                        SpUtils.put("light_level",0)
                    }else if(t==2L){
                        tv_content.text ="关闭屏幕旋转中…"
                        Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
                        SpUtils.put("screen_rotation", false)
                    }else if(t==3L){
                        tv_content.text ="关闭自动同步中…"
                        // Steps 3 to 5 only change the text and a stored flag.
                        SpUtils.put("synchro", false)
                    }else if(t==4L){
                        tv_content.text ="关闭触控震动中…"
                        SpUtils.put("shock", false)
                    }else if(t==5L){
                        tv_content.text ="关闭蓝牙中…"
                        SpUtils.put("bluetooth", false)
                    }else if(t==6L){
                        toOptFinish()
                    }

                }

            })
            .subscribe()
    }
    private fun toOptFinish(){
        // Avoids starting the finish screen while this activity is already going away.
        if(isFinishing){
            return
        }
        val intent = Intent(this, GXOptFinishActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun onBackPressed() {

    }
    /**
     * Swallows BACK key events while other keys pass through.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true else super.dispatchKeyEvent(event)
    }
}
