/*
 * The version prompt is built from the four SJUpdateInfoBean fields, passed in separately. Only
 * mustUpdate == true forces it: back and outside touches then do nothing, and the cancel button is
 * hidden.
 */
package com.yk.powersave.efficient.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.yk.powersave.efficient.R

/**
 * 新版本提示：显示版本号和更新内容，立即更新打开下载地址；强制更新时不可关闭
 */
class GXNewVersionDialog(
    private val activity: Activity,
    private val versionId: String?,
    private val versionBody: String?,
    private val downloadUrl: String?,
    private val mustUpdate: Boolean?
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_new_version)
        val force = mustUpdate == true
        // Forced mode blocks the back key and outside-touch dismissal.
        setCancelable(!force)
        findViewById<TextView>(R.id.tv_version_id).text = "V$versionId"
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        findViewById<View>(R.id.tv_cancel).apply {
            // GONE rather than INVISIBLE, so the hidden cancel button takes up no space.
            visibility = if (force) View.GONE else View.VISIBLE
            setOnClickListener { dismiss() }
        }
        findViewById<View>(R.id.tv_update).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // In forced mode the dialog stays up after the download page opens, so it is still
            // there when the user comes back.
            if (!force) dismiss()
        }
    }
}
