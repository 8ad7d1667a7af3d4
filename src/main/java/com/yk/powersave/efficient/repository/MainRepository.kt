/*
 * Asks the remote data source for update status with the given request. It returns the resulting
 * SJResultData as is, so callers must handle both the success and error cases.
 */
package com.yk.powersave.efficient.repository

import com.yk.powersave.efficient.bean.SJUpdateBean
import com.yk.powersave.efficient.bean.SJUpdateRequest
import com.yk.powersave.efficient.bean.base.SJResultData
import com.yk.powersave.efficient.repository.datasource.RemoteDataSource

class MainRepository(private val dataSource: RemoteDataSource) {
    suspend fun checkUpdate(request: SJUpdateRequest): SJResultData<SJUpdateBean> {
        return dataSource.getUpdateStatus(request)
    }
}
