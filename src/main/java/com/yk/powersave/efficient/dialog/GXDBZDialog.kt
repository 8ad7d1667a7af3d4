/*
 * A two-button dialog: cancel only closes it, while confirm closes it and then calls the
 * registered listener, which is left to open the settings screen.
 */
package com.yk.powersave.efficient.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.yk.powersave.efficient.R

/**
 * Sends the user to the app's system details page to grant a permission.
 */
class GXDBZDialog(activity: Activity, type: Int) : Dialog(activity) {
    /**
     * This stays null until setOnBZClickListener is called; until then, confirming only dismisses
     * the dialog.
     */
    private var listener: OnBZClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dbz)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // The dialog is dismissed first, so the callback runs after it has closed.
            dismiss()
            listener?.onBzClick()
        }
    }

    fun setOnBZClickListener(listener: OnBZClickListener) {
        this.listener = listener
    }

    interface OnBZClickListener {
        fun onBzClick()
    }
}
