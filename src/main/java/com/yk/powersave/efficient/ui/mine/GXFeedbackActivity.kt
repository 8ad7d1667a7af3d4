/*
 * A feedback form: submit checks the input, shows a progress dialog and hands the bean to the
 * ViewModel. The observed result closes the dialog, then either finishes the screen or leaves it
 * open for a retry.
 */
package com.yk.powersave.efficient.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.bean.SJFeedbackBean
import com.yk.powersave.efficient.ext.isValidPhone
import com.yk.powersave.efficient.ui.base.SJBaseActivity
import com.yk.powersave.efficient.util.ToastUtils
import com.yk.powersave.efficient.vm.SJFeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 意见反馈：反馈内容必填，联系电话须为有效手机号
 */
class GXFeedbackActivity : SJBaseActivity() {
    /**
     * Supplied by Koin and kept in the activity's ViewModel store, so it survives a configuration
     * change.
     */
    private val feedbackViewModel: SJFeedbackViewModel by viewModel()

    override fun setLayoutId() = R.layout.sj_activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { submit() }
    }

    override fun initData() {
        // With the activity as owner, results arrive only while it is at least started; a LiveData
        // that already holds a value replays it to this observer.
        feedbackViewModel.feedbackResult.observe(this, Observer { sent ->
            dismissProgressDialog()
            // sent is the Boolean the ViewModel posts for the request.
            if (sent) {
                ToastUtils.show("提交成功，感谢您的反馈")
                finish()
            } else {
                ToastUtils.show("提交失败，请稍后重试")
            }
        })
    }

    private fun submit() {
        // Because of the trim, content made only of spaces counts as empty.
        val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.show("请输入反馈内容")
            return
        }
        if (!isValidPhone(phone)) {
            ToastUtils.show("请输入正确的手机号")
            return
        }
        // The dialog is shown before the request, so even a fast reply finds a dialog to dismiss.
        showProgressDialog(R.string.mine_submitting)
        feedbackViewModel.submitFeedback(SJFeedbackBean(content, phone))
    }
}
