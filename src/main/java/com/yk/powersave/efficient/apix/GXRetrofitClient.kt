package com.yk.powersave.efficient.apix

import com.yk.powersave.efficient.R
import com.yk.powersave.efficient.app.GXMyxApplication
import com.yk.powersave.efficient.ext.CookieJarHolder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit client of the app's server; the base URL is the base_url string resource.
 */
class GXRetrofitClient(val type: Int) {
    val service: GXApiService by lazy {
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
