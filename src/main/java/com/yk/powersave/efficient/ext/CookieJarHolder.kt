/*
 * Holds a single cookie jar for the process. It is an in-memory set-cookie cache backed by a
 * persistor built from the application context, and it is created when this object is first
 * accessed.
 */
package com.yk.powersave.efficient.ext

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.yk.powersave.efficient.app.GXMyxApplication

object CookieJarHolder {
    private val persistor = SharedPrefsCookiePersistor(GXMyxApplication.getContext())
    private val cookieJar = PersistentCookieJar(SetCookieCache(), persistor)
    fun getCookieJar(): PersistentCookieJar = cookieJar
}
