/*
 * The start screen forwards at once if the agreement was accepted before. Otherwise a dialog asks:
 * agreeing saves the flag and forwards, and refusing closes the screen.
 */
package com.yk.powersave.efficient.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yk.powersave.efficient.config.AgreementPrefs

/**
 * 启动页：未同意协议时先询问，同意后进入首页
 */
class GXSplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AgreementPrefs.isAgreed()) {
            openMain()
            // The return keeps the dialog from also being shown after forwarding.
            return
        }
        AlertDialog.Builder(this)
            .setTitle("用户协议与隐私政策")
            .setMessage("请阅读并同意《用户协议》与《隐私政策》后使用本应用")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                AgreementPrefs.setAgreed(true)
                openMain()
            }
            .setNegativeButton("不同意") { _, _ -> finish() }
            .show()
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash screen, so pressing back on the main screen does not return
        // here.
        finish()
    }
}
