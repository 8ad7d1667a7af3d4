/*
 * A loading dialog whose text resource travels in the fragment arguments: show stores the text and
 * the cancel setting, and onCreateView reads the text back.
 */
package com.yk.powersave.efficient.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.yk.powersave.efficient.R

/**
 * 全局Loading框
 */
class GXProgressDialogFragment : DialogFragment() {
    companion object {
        fun newInstance(): GXProgressDialogFragment = GXProgressDialogFragment()
    }

    fun show(fragmentManager: FragmentManager, textResId: Int, cancelable: Boolean) {
        // Keeping the text in the arguments lets it survive recreation of the fragment.
        arguments = Bundle().apply { putInt("text", textResId) }
        isCancelable = cancelable
        // The fixed tag "progress" lets the fragment manager find this dialog by tag.
        show(fragmentManager, "progress")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_progress_dialog, container, false)
        val textResId = arguments?.getInt("text") ?: 0
        // A value of 0, whether passed in or due to missing arguments, keeps the layout's own
        // text.
        if (textResId != 0) view.findViewById<TextView>(R.id.tv_loading).setText(textResId)
        return view
    }
}
