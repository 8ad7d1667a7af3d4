/*
 * A web screen opened with the url and title extras: initView puts the title in the bar, and
 * initData loads the page.
 */
package com.yk.powersave.efficient.ui.web

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.ui.base.SJBaseActivity

/**
 * 网页：标题栏和一个WebView
 */
class GXWebActivity : SJBaseActivity() {
    companion object {
        /**
         * Keys under which callers such as H5Helper put the extras.
         */
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }

    override fun setLayoutId() = R.layout.sj_activity_web

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.webViewClient = WebViewClient()
        // With no url extra the method returns, and the page stays blank.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: return)
    }
}
