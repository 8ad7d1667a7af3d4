/*
 * A confirmation dialog that names a power-saving mode; confirm closes it and passes the same type
 * back through onClickAgree.
 */
package com.yk.powersave.efficient.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.yk.powersave.efficient.R

/**
 * Confirms the switch to power mode [type] (2 to 4).
 */
class GXModeSwitchDialog(activity: Activity, private val type: Int) : Dialog(activity) {
    private var listen: OnClickListen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_mode_switch)
        // This maps type to a display name, so type 3 shows 超级省电模式; any value outside 2 to 4, such
        // as 1 or 5, gets the custom-mode name.
        val name = when (type) {
            2 -> "智能省电模式"
            3 -> "超级省电模式"
            4 -> "极限省电模式"
            else -> "自定义模式"
        }
        findViewById<TextView>(R.id.tv_content).text = "确定切换到${name}吗？"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            // The type is passed back unchanged, even when it fell into the custom-mode branch.
            listen?.onClickAgree(type)
        }
    }

    /**
     * The field is read when the click happens, so this may be called after show().
     */
    fun setOnClickListen(listen: OnClickListen) {
        this.listen = listen
    }

    interface OnClickListen {
        fun onClickAgree(type: Int)
    }
}
