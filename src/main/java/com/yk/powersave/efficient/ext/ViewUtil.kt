package com.yk.powersave.efficient.ext

import android.view.View
import java.util.regex.Pattern

/**
 * 视图工具类
 *
 * 提供视图相关的扩展函数和工具方法：
 * - 点击事件绑定
 * - 手机号验证
 */

/**
 * View的扩展点击方法
 *
 * @param T View类型
 * @param block 点击回调
 */
fun <T : View> T.bindClick(block: (T) -> Unit) {
    setOnClickListener {
        // The unchecked cast holds because the listener is attached to this same view.
        block(it as T)
    }
}

/**
 * 校验是否为 1 开头、第二位 3-9 的 11 位手机号
 */
fun isValidPhone(phone: String): Boolean {
    var ret = false
    try {
        // Example: 13812345678 matches; 12812345678 fails on the second digit, and ten digits fail
        // on length.
        val REGEX_MOBILE = "^1[3-9]\\d{9}$"
        val p = Pattern.compile(REGEX_MOBILE)
        val m = p.matcher(phone)
        ret = m.matches()
    } catch (e: Exception) {

    }
    return ret
}
