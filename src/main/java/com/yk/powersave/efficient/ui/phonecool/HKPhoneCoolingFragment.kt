/*
 * Shows the stored temperature on the cooling tab and opens HKPhoneCoolingActivity with request
 * code 300 when the button is tapped. showData re-reads SJACConfig when the view is built and each
 * time the fragment is shown again. A 301 result from that activity calls refreshUi.
 */
package com.yk.powersave.efficient.ui.phonecool

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.config.SJACConfig
import com.yk.powersave.efficient.ui.base.SJBaseFragment
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.util.ViewClickHelper

class HKPhoneCoolingFragment : SJBaseFragment() {
    override fun setLayoutResId(): Int {
        return R.layout.fragment_phone_cooling
    }

    override fun initView() {
        StatusBarUtil.setStatusBarPadding(requireContext(),requireView().findViewById<RelativeLayout>(R.id.rl_cool_top))
        showData()
        ViewClickHelper.bindClick(requireView().findViewById<TextView>(R.id.tv_to_cooling), object : ViewClickHelper.OnEventClickListener{
            override fun onEventClick() {
                startActivityForResult(Intent(requireActivity(), HKPhoneCoolingActivity::class.java),300)
            }
        })

        refreshUi()
    }

    /**
     * Showing the fragment again does not rerun initView, so the temperature is re-read here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            showData()
        }
    }

    private fun showData(){
        requireView().findViewById<TextView>(R.id.tv_temp_one).text = SJACConfig.getInstance().temperature.toInt().toString()
        // The ring gets twice the temperature; for example, 38° gives 76.
        requireView().findViewById<CircleProgressView>(R.id.circle_progress).setProgress(SJACConfig.getInstance().temperature.toFloat()*2,true)
        requireView().findViewById<TextView>(R.id.tv_tem_tip).text =  "当前手机温度${SJACConfig.getInstance().temperature.toInt()}°，降温可缓解手机发热"

    }

    private fun refreshUi(){
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity sets 301 only on the full scan path; the short path within 30 minutes
        // finishes without it, so refreshUi is not called then.
        if (requestCode == 300 && resultCode == 301){
            refreshUi()
        }
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
