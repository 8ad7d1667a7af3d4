/*
 * Runs the feedback and update-check network calls. Each public method wraps a private request in
 * NetCallHelper.safeApiCall. Each private request builds a new GXRetrofitClient(2) service, calls
 * it, and maps the response into SJResultData.
 */
package com.yk.powersave.efficient.repository.datasource

import com.yk.powersave.efficient.apix.GXRetrofitClient
import com.yk.powersave.efficient.bean.SJFeedbackBean
import com.yk.powersave.efficient.bean.SJUpdateBean
import com.yk.powersave.efficient.bean.SJUpdateRequest
import com.yk.powersave.efficient.bean.base.SJResultData
import com.yk.powersave.efficient.util.NetCallHelper
import java.io.IOException

class RemoteDataSource {
    suspend fun sendFeedback(bean: SJFeedbackBean): SJResultData<String> {
        return NetCallHelper.safeApiCall {
            requestFeedback(bean)
        }
    }

    suspend fun getUpdateStatus(request: SJUpdateRequest): SJResultData<SJUpdateBean> {
        return NetCallHelper.safeApiCall {
            requestUpdateStatus(request)
        }
    }

    private suspend fun requestFeedback(bean: SJFeedbackBean): SJResultData<String> {
        val apiService = GXRetrofitClient(2).service
        val resultBean = apiService.getFeedResult(bean)
        // Only response code 200 gives Success with the response data. For example, code 500 with
        // message "busy" gives an Error whose IOException text is "Failed to get feedbackbusy".
        if (resultBean.code == 200) return SJResultData.Success(resultBean.data)
        else return SJResultData.Error(IOException("Failed to get feedback" + resultBean.message))
    }

    private suspend fun requestUpdateStatus(request: SJUpdateRequest): SJResultData<SJUpdateBean> {
        val apiService = GXRetrofitClient(2).service
        val resultBean = apiService.getUpdate(request)
        // Uses the same rule as the feedback request: code 200 gives Success, and any other code
        // gives an Error that appends the server message.
        if (resultBean.code == 200) return SJResultData.Success(resultBean.data)
        else return SJResultData.Error(IOException("Failed to a" + resultBean.message))
    }
}
