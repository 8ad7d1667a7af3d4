/*
 * Hosts four tab pages in one container and switches between them by hiding and showing fragments
 * instead of replacing them. initView first clears any pages restored from saved state and then
 * adds the home page. It wires each tab row to a handler that hides every created page, resets all
 * tab styles and logs an analytics event. The handler then adds its page on first use, or shows it
 * on later visits. A second back press within two seconds finishes the activity.
 */
package com.yk.powersave.efficient.ui

import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.tax.TaxFragment
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.ui.bmi.BMICalculatorFragment
import com.yk.powersave.efficient.ui.home.GXHomeFragmentNew
import com.yk.powersave.efficient.ui.phonecool.HKPhoneCoolingFragment
import kotlinx.android.synthetic.main.sj_activity_main.*

class MainActivity : SJBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.sj_activity_main
    }

    override fun initData() {
    }

    var loadTime = 0L
    var isbz = false
    // Each page reference stays null until its tab is first opened, and the null checks in
    // hideFragment and the click handlers use that to choose between hide, add and show.
    private var homeFragment: GXHomeFragmentNew? = null

    private var bmiCalculatorFragment: BMICalculatorFragment? = null
    private var phoneCoolingFragment: HKPhoneCoolingFragment? = null
    private var taxFragment: TaxFragment? = null

    private var lastPosition = 0

    val handler = Handler()

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.color000000).init()
        loadTime = System.currentTimeMillis()
        // Must be set before setDefaultFragment runs, because that method adds homeFragment with a
        // non-null assertion.
        if (homeFragment == null) {
            homeFragment = GXHomeFragmentNew()
        }
        // Tab pages restored from saved state are dropped, so the home page below is not added
        // over them.
        val restored = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.id == R.id.fl_container }.forEach { restored.remove(it) }
        // commitNow applies the removals at once, so they are finished before the add that
        // setDefaultFragment queues.
        restored.commitNow()
        // The home tab starts selected, and the tab handlers are wired only after this.
        setDefaultFragment()
        ll_one.setOnClickListener {
            // Tapping the tab already on screen returns early, so the event is not logged again
            // and the transaction is skipped.
            if (ll_one.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            // Hiding all created pages first leaves only the page shown or added below visible in
            // the shared container.
            hideFragment(transaction)
            // Clears the selected state of every tab, so the styling set below marks only this
            // tab.
            updateDefault()
            MobclickAgent.onEvent(this, "home")
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            // The page is created and added once, and later visits only show it, so its view and
            // state survive tab switches.
            if (homeFragment == null) {
                homeFragment = GXHomeFragmentNew()
                transaction.add(R.id.fl_container, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.colorAccent))
            iv_one.setImageResource(R.mipmap.icon_home_selected)
            ll_one.isSelected = true
            transaction.commit()
        }
        // Same flow as the home tab, for the BMI page with the "ring" event.
        ll_two.setOnClickListener {
            if (ll_two.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            MobclickAgent.onEvent(this, "ring")
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            if (bmiCalculatorFragment == null) {
                bmiCalculatorFragment = BMICalculatorFragment()
                transaction.add(R.id.fl_container, bmiCalculatorFragment!!)
            } else {
                transaction.show(bmiCalculatorFragment!!)
            }
            tv_two.setTextColor(resources.getColor(R.color.colorAccent))
            iv_two.setImageResource(R.mipmap.icon_bmi_selected)
            ll_two.isSelected = true
            transaction.commit()
        }
        // Same flow, for the cooling page with the "mnicall" event.
        ll_three.setOnClickListener {
            if (ll_three.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            MobclickAgent.onEvent(this, "mnicall")
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            if (phoneCoolingFragment == null) {
                phoneCoolingFragment = HKPhoneCoolingFragment()
                transaction.add(R.id.fl_container, phoneCoolingFragment!!)
            } else {
                transaction.show(phoneCoolingFragment!!)
            }
            tv_three.setTextColor(resources.getColor(R.color.colorAccent))
            iv_three.setImageResource(R.mipmap.icon_cool_selected)
            ll_three.isSelected = true
            transaction.commit()
        }
        // Same flow, for the tax page with the "tax" event.
        ll_four.setOnClickListener {
            if (ll_four.isSelected) return@setOnClickListener
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            MobclickAgent.onEvent(this, "tax")
            ImmersionBar.with(this).statusBarDarkFont(true).init()
            if (taxFragment == null) {
                taxFragment = TaxFragment()
                transaction.add(R.id.fl_container, taxFragment!!)
            } else {
                transaction.show(taxFragment!!)
            }
            tv_four.setTextColor(resources.getColor(R.color.colorAccent))
            iv_four.setImageResource(R.mipmap.icon_tax_selector)
            ll_four.isSelected = true
            transaction.commit()
        }
    }

    // Resets all four tabs to the unselected color and icon, and each caller then restyles just
    // the chosen tab.
    private fun updateDefault() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        ll_four.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.color_cccccc))
        tv_two.setTextColor(resources.getColor(R.color.color_cccccc))
        tv_three.setTextColor(resources.getColor(R.color.color_cccccc))
        tv_four.setTextColor(resources.getColor(R.color.color_cccccc))
        iv_one.setImageResource(R.mipmap.icon_home)
        iv_two.setImageResource(R.mipmap.icon_bmi)
        iv_three.setImageResource(R.mipmap.icon_cool)
        iv_four.setImageResource(R.mipmap.icon_tax)
    }


    // Only queues hide operations on the caller's transaction, and nothing takes effect until that
    // transaction is committed.
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) transaction.hide(homeFragment!!)
        if (bmiCalculatorFragment != null) transaction.hide(bmiCalculatorFragment!!)
        if (phoneCoolingFragment != null) transaction.hide(phoneCoolingFragment!!)
        if (taxFragment != null) transaction.hide(taxFragment!!)
    }

    // Adds without hiding anything, which relies on initView having emptied the container just
    // before.
    private fun setDefaultFragment() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_container, homeFragment!!).commit()
        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.mipmap.icon_home_selected)
        ll_one.isSelected = true
    }


    // Time of the last back press that showed the toast. Starting at 0 makes the first press
    // always show it.
    private var firstTime: Long = 0
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // For example, a press at 10000 ms stores 10000. A next press at 11500 gives 1500, which
        // is not over 2000, so the activity finishes. A next press at 12500 instead gives 2500, so
        // the toast shows again and 12500 is stored.
        if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2000毫秒，则不退出
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime                                                   //更新firstTime
        } else {
            finish()
        }
    }
}
