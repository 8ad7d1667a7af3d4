/*
 * Runs the cooling flow as a chain of CountDownTimers, where the type passed to startTimer decides
 * what onFinish does next. If a cooling finished less than 30 minutes ago, it shows the animation
 * for 3 s and then opens the finish screen with type 0. Otherwise it lists up to 24 non-system app
 * icons and waits 2 s (type 3). It then ticks through 14 scan rows over 14 s (type 2), saves the
 * time, sets result 301 and opens the finish screen with type 1. cdTimer holds only the latest
 * timer and is cancelled in onDestroy.
 */
package com.yk.powersave.efficient.ui.phonecool

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.SpUtils
import com.yk.powersave.efficient.util.StatusBarUtil
import java.util.Date

class HKPhoneCoolingActivity : SJBaseActivity() {
    /**
     * Reassigned by each startTimer call; a new timer is only started from the previous one's
     * onFinish, so at most one is running.
     */
    private var cdTimer: CountDownTimer? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_phone_cooling
    }

    /**
     * The empty body makes the back key do nothing, so the screen is left through the timers'
     * finish() calls.
     */
    override fun onBackPressed() {

    }

    override fun initView(bundle: Bundle?) {
        StatusBarUtil.setStatusBarPadding(this,findViewById<RelativeLayout>(R.id.rl_cooling))
        //上次降温在30分钟以内
        if(Date().time - SpUtils.get("start_cooling_time") < 30 * 60 * 1000){
            findViewById<RelativeLayout>(R.id.al_scan).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.lav_cooling).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cooling_one).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cooling_two).visibility = View.VISIBLE
            startTimer(3000,1)
        }else{
            findViewById<RelativeLayout>(R.id.al_scan).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lav_cooling).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cooling_one).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cooling_two).visibility = View.GONE
            getAppList()
        }


    }
    /**
     * The backing list for mAdapter; the loop in getAppList appends to it after it has been handed
     * over.
     */
    private var appIcons = mutableListOf<Drawable>()
    private val mAdapter: REAppListAdapter by lazy { REAppListAdapter(this) }

    private fun getAppList(){
        findViewById<TextView>(R.id.tv_scan_tip).text = "正在扫描中"
        findViewById<RecyclerView>(R.id.ry_app).adapter = mAdapter
        mAdapter.setNewInstance(appIcons)
        val packages = packageManager.getInstalledPackages(0)
        for (i in packages.indices) {
            // Packages with FLAG_SYSTEM set are skipped, so only non-system apps contribute icons.
            if (packages[i].applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) continue
            val icon = packages[i].applicationInfo.loadIcon(packageManager)
            // The cap is checked after loading the icon but before adding it, so the list stops at
            // 24.
            if (appIcons.size == 24){
                break
            }
            appIcons.add(icon)
            mAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_scan_tip).text = "正在清理运行程序"
        findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text = "20%"
        // Type 3: after 2 s, onFinish calls scanProcess.
        startTimer(2000,3)

    }

    private val mPhoneCpuAdapter: REPhohoCpuAdapter by lazy { REPhohoCpuAdapter(this) }
    private var cpus= mutableListOf<REPhoneCpuScanBean>()
    /**
     * Replaces the icon list with 14 step rows, the first already complete. The row count must
     * stay 14, because onTick indexes rows as 14 minus the whole seconds left and the timer runs
     * 14 s.
     */
    private fun scanProcess(){
        findViewById<TextView>(R.id.tv_scan_tip).text = "手机CPU硬件降温"
        findViewById<RecyclerView>(R.id.ry_app).visibility = View.GONE
        findViewById<RecyclerView>(R.id.ry_phone_cpu).visibility = View.VISIBLE
        cpus.add(REPhoneCpuScanBean("正在初始化手机内存控制程序",true))
        cpus.add(REPhoneCpuScanBean("正在进行手机内存检测",false))
        cpus.add(REPhoneCpuScanBean("The program began to work",false))
        cpus.add(REPhoneCpuScanBean("phone menory performance test",false))
        cpus.add(REPhoneCpuScanBean("Memory framents are finishing",false))
        cpus.add(REPhoneCpuScanBean("Adjusting performance",false))
        cpus.add(REPhoneCpuScanBean("Re acquisition memory data",false))
        cpus.add(REPhoneCpuScanBean("正在初始化显示芯片散热程序",false))
        cpus.add(REPhoneCpuScanBean("正在进行显示芯片检测",false))
        cpus.add(REPhoneCpuScanBean("Display chip proofreading",false))
        cpus.add(REPhoneCpuScanBean("Display chip performance test",false))
        cpus.add(REPhoneCpuScanBean("Test are intelligent",false))
        cpus.add(REPhoneCpuScanBean("The intelligent control",false))
        cpus.add(REPhoneCpuScanBean("Re read the display chip data",false))
        findViewById<RecyclerView>(R.id.ry_phone_cpu).adapter = mPhoneCpuAdapter
        mPhoneCpuAdapter.setNewInstance(cpus)
        startTimer(14000,2)

    }

    /**
     * Type 3 leads to scanProcess and type 2 to the full finish. Any other type, including 1,
     * leads to the finish screen with type 0. scanPercent is local to each call and captured by
     * the timer, starting at 30.
     */
    private fun startTimer(time : Long,type : Int){
        var scanPercent = 30
        cdTimer = object : CountDownTimer(time, 1000) {
            override fun onFinish() {
                // No navigation once the activity is already finishing.
                if (isFinishing) {
                    return
                }
                if (type == 3){
                    //执行多系统扫描
                    scanProcess()
                    return
                }
                if (type == 2){
                    // Saving the time makes a rerun within 30 minutes take the short path. 301 is
                    // the result code that HKPhoneCoolingFragment checks for request 300.
                    SpUtils.put("start_cooling_time", System.currentTimeMillis())
                    setResult(301, Intent())
                    startActivity(Intent(this@HKPhoneCoolingActivity, HKPhoneColingFinshActivity::class.java).putExtra("type",1))
                    finish()
                    return
                }
                // Always true here, because type 2 has already returned.
                if (type != 2){
                    startActivity(Intent(this@HKPhoneCoolingActivity, HKPhoneColingFinshActivity::class.java).putExtra("type",0))
                    finish()
                    return
                }


            }
            override fun onTick(millisUntilFinished: Long) {
                //使用 cdTimer.cancel()方法即可停止计时

                if (type == 2){
                    // For example, with 11400 ms left: 14 - 11 = 3, so row 3 is marked and 25% is
                    // shown. The number < 14 guard skips a tick with 14 s left, which would index
                    // past the last row.
                    var number = 14 - (millisUntilFinished/1000).toInt()
                    if (number < 14){
                        cpus[number].complete = true
                        mPhoneCpuAdapter.notifyItemChanged(number)
                        findViewById<RecyclerView>(R.id.ry_phone_cpu).smoothScrollToPosition(number)
                        // Row 3 shows 25% and row 6 shows 30%. Each row from 7 adds 10, so if
                        // every row gets a tick the label climbs from 40% to 100%; a missed tick
                        // leaves it lower.
                        if (number == 3){
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text = "25%"
                        }else if (number == 6){
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text = "30%"
                        }else if (number > 6){
                            scanPercent += 10
                            findViewById<NumberAnimTextView>(R.id.tV_scan_progress).text = "$scanPercent%"
                        }
                    }
                }
            }
        }.start()
    }

    override fun initData() {


    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching views or starting activities after
        // destroy.
        cdTimer?.cancel()
    }
}
