/*
 * Runs a two-page tax calculator screen. A ViewPager holds a monthly salary page and a year-end
 * bonus page, and two tab buttons are kept in step with the page shown, whether the user taps a
 * tab or swipes. The salary page takes a salary, personal and unit rates for six contribution
 * types, a city and a set of deduction items. Picking a city fills in all the rates, and picking
 * items sets a deduction total; both pickers are separate activities whose answers come back
 * through onActivityResult, told apart by request code. Each page's start button checks its
 * inputs, stops with a toast at the first failure, then opens a result activity. initView needs
 * the fragment's view to exist, because every lookup goes through requireView().
 */
package com.yk.powersave.efficient.tax

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseFragment
import com.yk.powersave.efficient.util.InputValidator
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.util.ViewClickHelper
import com.yk.powersave.efficient.util.ViewClickHelper.OnEventClickListener

class TaxFragment : SJBaseFragment() {

    /**
     * These rate fields stay null until initView finds them in the salary page. onActivityResult
     * writes into them when a city comes back, and the start button reads them into TaxBean.
     */
    private var personalPension: EditText? = null
    private var unitPension: EditText? = null
    private var personalTreatment: EditText? = null
    private var unitTreatment: EditText? = null
    private var personalUnemployment: EditText? = null
    private var unitUnemployment: EditText? = null
    private var personalInjury: EditText? = null
    private var unitInjury: EditText? = null
    private var personalFertility: EditText? = null
    private var unitFertility: EditText? = null
    private var personalProvidentFund: EditText? = null
    private var unitProvidentFund: EditText? = null
    private var locationText: TextView? = null
    private var itemText: TextView? = null
    /**
     * Records whether the pay item list is currently shown. It starts false, so the first tap
     * shows the list and turns the arrow up.
     */
    private var payItemExpanded = false
    /**
     * Assigned once in initView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: PagerAdapter
    /**
     * Index 0 is the salary page and index 1 is the bonus page. The tab buttons, onPageSelected
     * and initData all depend on this order.
     */
    private val pages: MutableList<View> = mutableListOf()
    /**
     * Deduction total in yuan from the item picker. It starts at 0 and is nullable because it is
     * assigned from data?.getIntExtra, which gives null when no Intent came back. TaxBean falls
     * back to 0 in that case.
     */
    private var sum: Int? = 0
    //定义请求码常量
    private val requestCodeCity = 10000
    /**
     * Both request codes only need to differ from each other, so onActivityResult can tell which
     * picker answered.
     */
    private val requestCodeItem = 10001
    override fun setLayoutResId(): Int {
        return R.layout.fragment_tax
    }

    override fun initView() {
        StatusBarUtil.setStatusBarPadding(requireContext(), requireView().findViewById(R.id.rl_tax_top))
        // Tab one starts out styled as selected, to match page 0, which initData selects.
        requireView().findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(R.drawable.bt_tab)
        requireView().findViewById<Button>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.color_484848))
        requireView().findViewById<Button>(R.id.tax_btn_one).setOnClickListener {
            // The tab is restyled here directly because ViewPager fires no onPageSelected when the
            // requested page is already the current one. Without this, tapping the tab of the
            // visible page would leave both tabs unselected after resetTabStyles.
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
            resetTabStyles()
            requireView().findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(R.drawable.bt_tab)
            requireView().findViewById<Button>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.color_484848))
        }
        requireView().findViewById<Button>(R.id.tax_btn_two).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            resetTabStyles()
            requireView().findViewById<Button>(R.id.tax_btn_two).setBackgroundResource(R.drawable.bt_tab)
            requireView().findViewById<Button>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.color_484848))
        }

        val inflater = LayoutInflater.from(requireContext())
        // Both pages are inflated without a parent because instantiateItem adds them to the
        // ViewPager container itself. A view that already had a parent would make that addView
        // throw.
        val view = inflater.inflate(R.layout.layout_tax_one, null)
        val view2 = inflater.inflate(R.layout.layout_tax_two, null)
        val rlPayItem: RelativeLayout = view.findViewById(R.id.rl_pay_item)
        val ivArrow: ImageView = view.findViewById(R.id.iv_arrow)
        val llPayItem: LinearLayout = view.findViewById(R.id.ll_pay_item)
        // All of these lookups search the salary page, not the fragment's root view, because the
        // page is not attached yet.
        locationText = view.findViewById<TextView>(R.id.tv_select_location)
        itemText = view.findViewById<TextView>(R.id.tv_select_item)
        personalPension = view.findViewById<EditText>(R.id.et_personal_pension)
        unitPension = view.findViewById<EditText>(R.id.et_unit_pension)
        personalTreatment = view.findViewById<EditText>(R.id.et_personal_treatment)
        unitTreatment = view.findViewById<EditText>(R.id.et_unit_treatment)
        personalUnemployment = view.findViewById<EditText>(R.id.et_personal_unemployment)
        unitUnemployment = view.findViewById<EditText>(R.id.et_unit_unemployment)
        personalInjury = view.findViewById<EditText>(R.id.et_personal_injury)
        unitInjury = view.findViewById<EditText>(R.id.et_unit_injury)
        personalFertility = view.findViewById<EditText>(R.id.et_personal_fertility)
        unitFertility = view.findViewById<EditText>(R.id.et_unit_fertility)
        personalProvidentFund = view.findViewById<EditText>(R.id.et_personal_provident_fund)
        unitProvidentFund = view.findViewById<EditText>(R.id.et_unit_provident_fund)

        // Each tap flips the list's visibility and the arrow icon together, then flips the flag,
        // so the icon, the list and the flag stay matched.
        rlPayItem.setOnClickListener { // 切换缴费项目列表的显示状态
            if (payItemExpanded) {
                ivArrow.setImageResource(R.mipmap.iv_arrow_gray_down)
                llPayItem.visibility = View.GONE
            } else {
                ivArrow.setImageResource(R.mipmap.iv_arrow_gray_up)
                llPayItem.visibility = View.VISIBLE
            }
            // 切换状态
            payItemExpanded = !payItemExpanded
        }

        // Opens the city picker. The chosen CityBean comes back in onActivityResult under
        // requestCodeCity and fills the location text and the twelve rate fields.
        ViewClickHelper.bindClick(locationText!!, object : OnEventClickListener {
            override fun onEventClick() {
                val intent = Intent(requireContext(), ATSelectCityActivity::class.java)
                //使用 startActivityForResult() 方法
                startActivityForResult(intent, requestCodeCity)
            }
        })
        // Opens the deduction item picker. Its count and sum come back under requestCodeItem.
        ViewClickHelper.bindClick(itemText!!, object : OnEventClickListener {
            override fun onEventClick() {
                val intent = Intent(requireContext(), ATSelectItemActivity::class.java)
                //使用 startActivityForResult() 方法
                startActivityForResult(intent, requestCodeItem)
            }
        })

        val button = view.findViewById<Button>(R.id.bt_start_1)
        ViewClickHelper.bindClick(button, object : OnEventClickListener {
            override fun onEventClick() {
                if (view.findViewById<EditText>(R.id.et_salary).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入税前工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (view.findViewById<EditText>(R.id.et_salary).text.toString().toDoubleOrNull()?.let { it <= 0 } == true) {
                    Toast.makeText(requireContext(), "税前工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!InputValidator.isValidNumber(view.findViewById<EditText>(R.id.et_salary).text.toString())) {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Every value is passed as its current text, so rates can be empty strings if no
                // city was picked and none were typed. The field lookups and the findViewById
                // calls on view reach the same EditTexts. Region is whatever the location text
                // shows.
                val tax = TaxBean(
                    region = locationText?.text.toString(),
                    salary = view.findViewById<EditText>(R.id.et_salary).text.toString(),
                    deduction = sum ?: 0,
                    pensionRate = personalPension?.text.toString(),
                    unitPensionRate = view.findViewById<EditText>(R.id.et_unit_pension).text.toString(),
                    medicalRate = view.findViewById<EditText>(R.id.et_personal_treatment).text.toString(),
                    unitMedicalRate = view.findViewById<EditText>(R.id.et_unit_treatment).text.toString(),
                    unemploymentRate = view.findViewById<EditText>(R.id.et_personal_unemployment).text.toString(),
                    unitUnemploymentRate = view.findViewById<EditText>(R.id.et_unit_unemployment).text.toString(),
                    injuryRate = view.findViewById<EditText>(R.id.et_personal_injury).text.toString(),
                    unitInjuryRate = view.findViewById<EditText>(R.id.et_unit_injury).text.toString(),
                    fertilityRate = view.findViewById<EditText>(R.id.et_personal_fertility).text.toString(),
                    unitFertilityRate = view.findViewById<EditText>(R.id.et_unit_fertility).text.toString(),
                    providentFundRate = view.findViewById<EditText>(R.id.et_personal_provident_fund).text.toString(),
                    unitProvidentFundRate = view.findViewById<EditText>(R.id.et_unit_provident_fund).text.toString(),
                )
                // Hands the assembled TaxBean to the result activity, which does the calculation.
                ATTaxSalaryResultActivity.start(requireActivity(), tax)
            }
        })
        val button2 = view2.findViewById<Button>(R.id.bt_start_2)
        ViewClickHelper.bindClick(button2, object : OnEventClickListener {
            override fun onEventClick() {
                // The bonus is checked before the month salary. The validity test runs only after
                // both have passed the empty and positive checks, and it rejects the input if
                // either value fails.
                if (view2.findViewById<EditText>(R.id.et_awards).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入年终奖！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (view2.findViewById<EditText>(R.id.et_awards).text.toString().toDoubleOrNull()?.let { it <= 0 } == true) {
                    Toast.makeText(requireContext(), "年终奖不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (view2.findViewById<EditText>(R.id.et_month_salary).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入当月工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (view2.findViewById<EditText>(R.id.et_month_salary).text.toString().toDoubleOrNull()?.let { it <= 0 } == true) {
                    Toast.makeText(requireContext(), "当月工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!InputValidator.isValidNumber(view2.findViewById<EditText>(R.id.et_awards).text.toString()) || !InputValidator.isValidNumber(view2.findViewById<EditText>(R.id.et_month_salary).text.toString())) {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }

                val intent = Intent(requireContext(), ATTaxAwardsResultActivity::class.java)
                // The values go as raw strings under the keys preTaxIncome and monthSalary. These
                // keys are the contract with ATTaxAwardsResultActivity.
                intent.putExtra("preTaxIncome", view2.findViewById<EditText>(R.id.et_awards).text.toString())
                intent.putExtra("monthSalary", view2.findViewById<EditText>(R.id.et_month_salary).text.toString())
                startActivity(intent)
            }
        })

        //ViewPager和Adapter创建绑定
        pages.add(view)
        pages.add(view2)

        // 初始化适配器
        pagerAdapter = object : PagerAdapter() {
            // Only detaches the view. The list keeps the same instance, so text typed on a page
            // survives when it is destroyed and later recreated.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(pages[position])
            }

            //初始化显示框内布局
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Each position always maps to one prebuilt view, so the adapter never inflates
                // anything itself.
                val view = pages[position]
                container.addView(view)
                return view
            }

            override fun getCount(): Int = pages.size

            // instantiateItem returns the page view as its key object, so an identity comparison
            // is enough to match them.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter

        // 设置页面切换监听
        requireView().findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                val currentPage = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
                resetTabStyles()
                // Only positions 0 and 1 exist, so the when needs no other branch.
                when (currentPage) {
                    0 -> {
                        requireView().findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(R.drawable.bt_tab)
                        requireView().findViewById<Button>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.color_484848))
                    }
                    1 -> {
                        requireView().findViewById<Button>(R.id.tax_btn_two).setBackgroundResource(R.drawable.bt_tab)
                        requireView().findViewById<Button>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.color_484848))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

    }

    override fun initData(){
        // Shows the salary page, which matches the tab one styling applied in initView.
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
    }

    private fun resetTabStyles() {
        // Puts both tabs in the unselected look: grey text and a background resource of 0, which
        // clears the background. Callers then restyle only the selected tab.
        requireView().findViewById<Button>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.color_959595))
        requireView().findViewById<Button>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.color_959595))
        requireView().findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(0)
        requireView().findViewById<Button>(R.id.tax_btn_two).setBackgroundResource(0)
    }

    //这个方法被重写 onActivityResult，用于接收从其他 Activity 返回的结果
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //根据 requestCode 和 resultCode 确定结果的来源，并处理返回的数据。
        if (requestCode == requestCodeCity && resultCode == Activity.RESULT_OK) {
            //从Intent中取出对象
            val cityBean = data?.getSerializableExtra("CityBean") as CityBean
            // Titles with a level below 8 are shown without their first two characters; for
            // example, "ABxyz" becomes "xyz". Higher levels show the full title.
            if (cityBean.level < 8){
                locationText?.text = cityBean.title.substring(2, cityBean.title.length)
            }else{
                locationText?.text = cityBean.title
            }
            // Overwrites any rates the user typed with the selected city's values.
            personalPension?.setText(cityBean.personalPension)
            unitPension?.setText(cityBean.unitPension)
            personalTreatment?.setText(cityBean.personalTreatment)
            unitTreatment?.setText(cityBean.unitTreatment)
            personalUnemployment?.setText(cityBean.personalUnemployment)
            unitUnemployment?.setText(cityBean.unitUnemployment)
            personalInjury?.setText(cityBean.personalInjury)
            unitInjury?.setText(cityBean.unitInjury)
            personalFertility?.setText(cityBean.personalFertility)
            unitFertility?.setText(cityBean.unitFertility)
            personalProvidentFund?.setText(cityBean.personalProvidentFund)
            unitProvidentFund?.setText(cityBean.unitProvidentFund)
        }else if (requestCode == requestCodeItem && resultCode == Activity.RESULT_OK) {
            // The label shows both numbers; for example, count 3 and sum 1500 give "3项(1500元)".
            // sum is also kept in the field, and the next salary calculation uses it as the
            // deduction.
            val count = data?.getIntExtra("count", 0)
            sum = data?.getIntExtra("sum", 0)
            itemText?.text = "${count}项(${sum}元)"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
