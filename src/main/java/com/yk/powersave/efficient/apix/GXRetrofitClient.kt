package com.yk.powersave.efficient.apix

import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.app.GXMyxApplication
import com.yk.powersave.efficient.ext.CookieJarHolder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit client of the app's server; the base URL is the base_url string resource. Callers make
 * a client per request, so they all share one service and its OkHttp connection pool.
 */
class GXRetrofitClient(val type: Int) {
    val service: GXApiService get() = sharedService

    private companion object {
        val sharedService: GXApiService by lazy {
            val client = OkHttpClient.Builder()
                .cookieJar(CookieJarHolder.getCookieJar())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
            Retrofit.Builder()
                .baseUrl(GXMyxApplication.getContext().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GXApiService::class.java)
        }
    }
}
