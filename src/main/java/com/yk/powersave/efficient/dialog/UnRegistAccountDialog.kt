/*
 * Shares its layout with GXDeleteUserDialog and differs only in the message; confirm closes the
 * dialog and then calls onClickAgree if a listener is set.
 */
package com.yk.powersave.efficient.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.yk.powersave.efficient.R

/**
 * 注销账号确认：type 0 为第一次确认，type 1 为第二次确认
 */
class UnRegistAccountDialog(activity: Activity, private val type: Int) : Dialog(activity) {
    /**
     * This stays null unless setSureListen is called; the click handler reads it when the click
     * happens.
     */
    private var listen: OnClickListen? = null

    interface OnClickListen {
        fun onClickAgree()
    }

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_mine_confirm)
        // Only 0 picks the first message; any other value, not just 1, shows the final warning.
        findViewById<TextView>(R.id.tv_content).text = if (type == 0) {
            "注销账号后，您的使用记录和设置将被清除，确定要注销吗？"
        } else {
            "注销后不可恢复，请再次确认是否注销账号"
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listen?.onClickAgree()
        }
    }
}
