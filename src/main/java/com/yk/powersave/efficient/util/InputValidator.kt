/*
 * A single regex check for numeric text input.
 */
package com.yk.powersave.efficient.util

object InputValidator {
    /**
     * matches needs the whole string to fit, so "1.", " 5" and "-3" all fail.
     */
    private val NUMBER = Regex("\\d+(\\.\\d+)?")

    /**
     * 非负的十进制数，如 "170"、"62.5"；空串、负数和其他文字都不算
     */
    fun isValidNumber(text: String): Boolean = NUMBER.matches(text)
}
