package com.yk.powersave.efficient.util

import com.yk.powersave.efficient.bean.base.SJResultData
import java.io.IOException

object NetCallHelper {
    /**
     * Runs the call; a thrown exception becomes an Error.
     */
    suspend fun <T> safeApiCall(call: suspend () -> SJResultData<T>): SJResultData<T> {
        return try {
            call()
        } catch (e: Exception) {
            SJResultData.Error(IOException(e.message, e))
        }
    }
}
