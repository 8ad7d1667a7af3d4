/*
 * Holds a RemoteDataSource reference but declares no methods of its own.
 */
package com.yk.powersave.efficient.repository

import com.yk.powersave.efficient.repository.datasource.RemoteDataSource

class SplashRepository(    private val dataSource: RemoteDataSource) {
}
