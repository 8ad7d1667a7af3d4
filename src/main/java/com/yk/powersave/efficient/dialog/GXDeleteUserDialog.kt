/*
 * A confirmation dialog with a fixed message: cancel only closes it, and confirm closes it and
 * then calls onClickSure if a listener is set.
 */
package com.yk.powersave.efficient.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.yk.powersave.efficient.R

/**
 * 撤销协议确认
 */
class GXDeleteUserDialog(activity: Activity) : Dialog(activity) {
    private var listen: OnClickListen? = null

    interface OnClickListen {
        fun onClickSure()
    }

    /**
     * This can be set before or after show(), because the click handler reads the field when the
     * click happens.
     */
    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_mine_confirm)
        findViewById<TextView>(R.id.tv_content).text = "撤销协议后将清除您的同意记录并退出应用，确定要撤销吗？"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listen?.onClickSure()
        }
    }
}
