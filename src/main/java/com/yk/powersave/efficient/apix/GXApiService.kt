/*
 * Declares the server's two POST calls as suspend functions; each body goes out as JSON, and each
 * reply comes back in the coded result wrapper.
 */
package com.yk.powersave.efficient.apix

import com.yk.powersave.efficient.bean.SJFeedbackBean
import com.yk.powersave.efficient.bean.SJUpdateBean
import com.yk.powersave.efficient.bean.SJUpdateRequest
import com.yk.powersave.efficient.bean.base.SJApiResult
import retrofit2.http.Body
import retrofit2.http.POST

interface GXApiService {
    /**
     * The returned configValue is JSON text.
     */
    @POST("api/config")
    suspend fun getUpdate(@Body request: SJUpdateRequest): SJApiResult<SJUpdateBean>

    @POST("api/feedback")
    suspend fun getFeedResult(@Body bean: SJFeedbackBean): SJApiResult<String>
}
