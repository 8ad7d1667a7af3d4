/*
 * Shows a short toast with the given text, using the application context.
 */
package com.yk.powersave.efficient.util

import android.widget.Toast
import com.yk.powersave.efficient.app.GXMyxApplication

object ToastUtils {
    fun show(text: String) {
        Toast.makeText(GXMyxApplication.getContext(), text, Toast.LENGTH_SHORT).show()
    }
}
