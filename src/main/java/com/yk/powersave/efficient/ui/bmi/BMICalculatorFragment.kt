/*
 * Turns height and weight typed into two fields into a BMI value and shows it on a four-segment
 * bar. A click on the calculate button checks the inputs and computes BMI to two decimals. It then
 * picks one of four bands, fills the result labels and slides the tv_progress marker along the
 * bar. initData sets the bars' maxima and adds one-shot layout listeners that store each segment's
 * pixel width in width_1 to width_4. The click handler reads those four fields as offsets. Views
 * are looked up with requireView() on each use, so all of this must run while the fragment's view
 * exists.
 */
package com.yk.powersave.efficient.ui.bmi

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseFragment
import com.yk.powersave.efficient.util.InputValidator
import com.yk.powersave.efficient.util.StatusBarUtil
import com.yk.powersave.efficient.util.ViewClickHelper
import java.math.BigDecimal

/*
* BMI计算器
* */
class BMICalculatorFragment : SJBaseFragment() {
    /**
     * Pixel widths of the four bar segments, stored by the layout listeners in initData; they stay
     * 0 until those listeners fire, so a calculation made earlier moves the marker by 0 for any
     * unset segment.
     */
    private var width_1 = 0
    private var width_2 = 0
    private var width_3 = 0
    private var width_4 = 0

    override fun initView() {
        val activity = requireActivity()

        //状态栏
        StatusBarUtil.setStatusBarPadding(activity, requireView().findViewById<RelativeLayout>(R.id.rl_bmi_top))
        // Passes true to StatusBarUtil.setLightStatusBar for this activity.
        StatusBarUtil.setLightStatusBar(activity, true)

        //开始计算
        ViewClickHelper.bindClick(requireView().findViewById<Button>(R.id.bt_js),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    //判断输入数据的合理性
                    if (requireView().findViewById<EditText>(R.id.et_height).text.toString().length == 0 ||
                        requireView().findViewById<EditText>(R.id.et_weight).text.toString().length == 0
                    ) {
                        Toast.makeText(requireContext(), "条件不足！", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    if (!InputValidator.isValidNumber(requireView().findViewById<EditText>(R.id.et_height).text.toString()) ||
                        !InputValidator.isValidNumber(requireView().findViewById<EditText>(R.id.et_weight).text.toString())
                    ) {
                        Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    // Height is treated as centimetres, since the BMI formula divides it by 100;
                    // both limits are inclusive, so 50 and 250 pass.
                    if (requireView().findViewById<EditText>(R.id.et_height).text.toString()
                            .toDouble() < 50 || requireView().findViewById<EditText>(R.id.et_height).text.toString()
                            .toDouble() > 250
                    ) {
                        Toast.makeText(requireContext(), "请输入正常的身高！", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    // Weight limits are inclusive, so 0 passes: BMI is then 0.00, the first band
                    // is chosen and the marker stays at offset 0.
                    if (requireView().findViewById<EditText>(R.id.et_weight).text.toString()
                            .toDouble() < 0 || requireView().findViewById<EditText>(R.id.et_weight).text.toString()
                            .toDouble() > 300
                    ) {
                        Toast.makeText(requireContext(), "请输入正常的体重！", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }

                    //收起键盘
                    hideSoftKeyboard()

                    //开始计算
                    requireView().findViewById<LinearLayout>(R.id.ll_js_result)
                        .visibility = View.VISIBLE
                    // BMI is weight divided by the squared height in metres, rounded half-up to 2
                    // decimals; e.g. 170 cm and 65 kg gives 65 / (1.7 × 1.7) = 65 / 2.89 ≈ 22.491,
                    // shown as 22.49.
                    val BMI = BigDecimal(requireView().findViewById<EditText>(R.id.et_weight).text.toString())
                        .divide(
                            BigDecimal(requireView().findViewById<EditText>(R.id.et_height).text.toString().toDouble() / 100.00)
                                .multiply(
                                    BigDecimal(requireView().findViewById<EditText>(R.id.et_height).text.toString().toDouble() / 100.00)
                                ), 2, BigDecimal.ROUND_HALF_UP
                        )
                    // The marker's text is the rounded BMI, and the weight label repeats the raw
                    // input with "kg" appended.
                    requireView().findViewById<TextView>(R.id.tv_progress)
                        .text = BMI.toString()
                    requireView().findViewById<TextView>(R.id.tv_tz)
                        .text = requireView().findViewById<EditText>(R.id.et_weight).text.toString() + "kg"

                    // Bands are tested on the rounded value, so a raw 18.496 becomes 18.50 and
                    // falls in the second band, not the first.
                    if (BMI.toDouble() < 18.5) {
                        requireView().findViewById<TextView>(R.id.tv_progress)
                            .setBackgroundResource(R.mipmap.icon_progress_one)
                        requireView().findViewById<TextView>(R.id.tv_zk)
                            .text = "偏瘦"
                        requireView().findViewById<TextView>(R.id.tv_jb)
                            .text = "低"
                        requireView().findViewById<TextView>(R.id.tv_hs)
                            .text = "你的体型适合当模特"
                        //计算进度条位移
                        val fraction = BMI.divide(BigDecimal(18.5), 2, BigDecimal.ROUND_HALF_UP)
                        // In the first band the marker moves a fraction of the first segment; e.g.
                        // BMI 16.65 gives 16.65 / 18.5 = 0.90, so the offset is 0.9 × width_1.
                        requireView().findViewById<TextView>(R.id.tv_progress).translationX =
                            (fraction.toDouble() * width_1).toFloat()
                    } else if (BMI.toDouble() >= 18.5 && BMI.toDouble() < 23.0) {
                        // Second band, 18.5 ≤ BMI < 23; e.g. the 22.49 example gives (22.49 −
                        // 18.5) / 4.5 ≈ 0.89 of width_2 past width_1.
                        requireView().findViewById<TextView>(R.id.tv_progress)
                            .setBackgroundResource(R.mipmap.icon_progress_two)
                        requireView().findViewById<TextView>(R.id.tv_zk)
                            .text = "正常"
                        requireView().findViewById<TextView>(R.id.tv_jb)
                            .text = "低"
                        requireView().findViewById<TextView>(R.id.tv_hs)
                            .text = "哇，你的体型好标准"
                        //计算进度条位移
                        val fraction = BMI.subtract(BigDecimal(18.5)).divide(BigDecimal(4.5), 2, BigDecimal.ROUND_HALF_UP)
                        // The offset is the first segment plus a fraction of the second. Example:
                        // BMI 20 gives (20 − 18.5) / 4.5 = 0.33.
                        requireView().findViewById<TextView>(R.id.tv_progress).translationX =
                            width_1.toFloat() + (fraction.toDouble() * width_2).toFloat()
                    } else if (BMI.toDouble() >= 23.0 && BMI.toDouble() < 30.0) {
                        // Third band, 23 ≤ BMI < 30, spans 7 BMI units of width_3 after the first
                        // two segments.
                        requireView().findViewById<TextView>(R.id.tv_progress)
                            .setBackgroundResource(R.mipmap.icon_progress_three)
                        requireView().findViewById<TextView>(R.id.tv_zk)
                            .text = "过重"
                        requireView().findViewById<TextView>(R.id.tv_jb)
                            .text = "略高"
                        requireView().findViewById<TextView>(R.id.tv_hs)
                            .text = "您的体型在大唐是标准身材哦"
                        //计算进度条位移
                        val fraction = BMI.subtract(BigDecimal(23)).divide(BigDecimal(7), 2, BigDecimal.ROUND_HALF_UP)
                        // The offset is the first two segments plus a fraction of the third.
                        // Example: BMI 23.5 gives (23.5 − 23) / 7 = 0.07.
                        requireView().findViewById<TextView>(R.id.tv_progress).translationX =
                            (width_1 + width_2).toFloat() + (fraction.toDouble() * width_3).toFloat()
                    } else {
                        // Every BMI of 30 or more lands here; the fourth segment's fraction is
                        // measured from 24 over a span of 18.
                        requireView().findViewById<TextView>(R.id.tv_progress)
                            .setBackgroundResource(R.mipmap.icon_progress_orange)
                        requireView().findViewById<TextView>(R.id.tv_zk)
                            .text = "肥胖"
                        requireView().findViewById<TextView>(R.id.tv_jb)
                            .text = "高"
                        requireView().findViewById<TextView>(R.id.tv_hs)
                            .text = "额～自己开心就好！o(π--π)o"
                        //计算进度条位移
                        val fraction = BMI.subtract(BigDecimal(24)).divide(BigDecimal(18), 2, BigDecimal.ROUND_HALF_UP)
                        // At 42 or more the marker is pinned to the end of all four segments, so
                        // it never moves past the bar.
                        if (BMI.toDouble() >= 42) {
                            requireView().findViewById<TextView>(R.id.tv_progress).translationX =
                                (width_1 + width_2 + width_3 + width_4).toFloat()
                        } else {
                            // E.g. BMI 36 gives (36 − 24) / 18 = 0.67, so the offset is width_1 +
                            // width_2 + width_3 + 0.67 × width_4.
                            requireView().findViewById<TextView>(R.id.tv_progress).translationX =
                                (width_1 + width_2 + width_3).toFloat() + (fraction.toDouble() * width_4).toFloat()
                        }
                    }
                }

            })
    }

    override fun initData() {
        // The maxima 18, 21, 24 and 42; 24 and 42 are also the offset and the clamp of the last
        // segment's marker.
        requireView().findViewById<ProgressBar>(R.id.progressBar_bmi1)
            .setMax(18)
        // Property syntax and setMax above do the same thing.
        requireView().findViewById<ProgressBar>(R.id.progressBar_bmi2).max = 21
        requireView().findViewById<ProgressBar>(R.id.progressBar_bmi3).max = 24
        requireView().findViewById<ProgressBar>(R.id.progressBar_bmi4)
            .setMax(42)


        //进度条宽度
        requireView().findViewById<ProgressBar>(R.id.progressBar_bmi1).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself before reading the width, so each segment's width is
                // stored once; later layout passes don't update it.
                override fun onGlobalLayout() {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_bmi1).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    // Attached to progressBar_bmi1 but reads the width of progressBar_cl_bmi1.
                    width_1 = requireView().findViewById<ProgressBar>(R.id.progressBar_cl_bmi1).width
                }
            })
        // Same one-shot pattern for the second segment, storing width_2.
        requireView().findViewById<ProgressBar>(R.id.progressBar_bmi2).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_bmi2).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    width_2 = requireView().findViewById<ProgressBar>(R.id.progressBar_cl_bmi2).width
                }
            })
        // Same one-shot pattern for the third segment, storing width_3.
        requireView().findViewById<ProgressBar>(R.id.progressBar_bmi3).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_bmi3).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    width_3 = requireView().findViewById<ProgressBar>(R.id.progressBar_cl_bmi3).width
                }
            })
        // Same one-shot pattern for the fourth segment, storing width_4, which the last band also
        // uses for its clamp at BMI 42.
        requireView().findViewById<ProgressBar>(R.id.progressBar_bmi4).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_bmi4).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    width_4 = requireView().findViewById<ProgressBar>(R.id.progressBar_cl_bmi4).width
                }
            })
    }

    /**
     * 隐藏软键盘
     */
    private fun hideSoftKeyboard() {
        // The decor view's window token is used, so the keyboard is hidden for the whole window
        // whichever field had focus.
        val view: View = requireActivity().window.peekDecorView()
        //得到InputMethodManager的实例
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //隐藏键盘
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLayoutResId(): Int {
        // The findViewById lookups in this fragment expect the ids from fragment_bmi.
        return R.layout.fragment_bmi
    }
}
