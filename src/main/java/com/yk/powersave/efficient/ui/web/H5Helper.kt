package com.yk.powersave.efficient.ui.web

import android.app.Activity
import android.content.Intent
import com.yk.powersave.efficient.R

object H5Helper {
    /**
     * Opens the in-app web screen on the server's page for key, under the same base URL as the API.
     */
    fun showWeb(activity: Activity, key: String, title: String) {
        val url = activity.getString(R.string.base_url) + "pages/" + key + ".html"
        activity.startActivity(
            Intent(activity, GXWebActivity::class.java)
                .putExtra(GXWebActivity.EXTRA_URL, url)
                .putExtra(GXWebActivity.EXTRA_TITLE, title)
        )
    }
}
