/*
 * A two-choice dialog that cannot be cancelled: each button closes it and then reports the choice
 * to the listener.
 */
package com.yk.powersave.efficient.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.yk.powersave.efficient.R

/**
 * Asks whether to open the system screen that grants the write-settings permission.
 */
class GXSettingPermissionDialog(context: Context) : Dialog(context) {
    /**
     * With no listener set, both buttons only close the dialog.
     */
    private var listen: OnClickListen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting_permission)
        // Back and outside touches do nothing, so only the two buttons can close the dialog.
        setCancelable(false)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dismiss()
            listen?.onClickAgree()
        }
        findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
            dismiss()
            listen?.onClickRefuse()
        }
    }

    fun setOnClickListen(listen: OnClickListen) {
        this.listen = listen
    }

    interface OnClickListen {
        fun onClickAgree()
        fun onClickRefuse()
    }
}
