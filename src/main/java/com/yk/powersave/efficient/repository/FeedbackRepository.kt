/*
 * Hands a feedback bean straight to the remote data source and returns its SJResultData unchanged,
 * whether it is success or error.
 */
package com.yk.powersave.efficient.repository

import com.yk.powersave.efficient.bean.SJFeedbackBean
import com.yk.powersave.efficient.bean.base.SJResultData
import com.yk.powersave.efficient.repository.datasource.RemoteDataSource

class FeedbackRepository(private val dataSource: RemoteDataSource) {
    suspend fun submitFeedback(bean: SJFeedbackBean): SJResultData<String> {
        return dataSource.sendFeedback(bean)
    }
}
