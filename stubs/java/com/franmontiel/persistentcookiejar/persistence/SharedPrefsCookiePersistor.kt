// A stand-in for PersistentCookieJar's persistor, because it is not served by a public registry: cookies kept in SharedPreferences outlive a restart.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import okhttp3.Cookie
import okhttp3.HttpUrl

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    /** Each value is the cookie in Set-Cookie form; it is parsed again against its own domain. */
    fun loadAll(): List<Cookie> {
        return prefs.all.values.mapNotNull { value ->
            val text = value as? String ?: return@mapNotNull null
            val domain = text.substringBefore('\n')
            val url = HttpUrl.Builder().scheme("https").host(domain).build()
            Cookie.parse(url, text.substringAfter('\n'))
        }
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.putString(SetCookieCache.key(it), it.domain() + "\n" + it.toString()) }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(SetCookieCache.key(it)) }
        editor.apply()
    }
}
