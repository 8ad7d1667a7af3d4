/*
 * The outcome of a call: either its data or the exception that ended it.
 */
package com.yk.powersave.efficient.bean.base

sealed class SJResultData<out T> {
    data class Success<out T>(val data: T) : SJResultData<T>()
    data class Error(val exception: Exception) : SJResultData<Nothing>()
}
