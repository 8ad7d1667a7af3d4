// A stand-in for PersistentCookieJar's cache, because it is not served by a public registry: a newer cookie replaces one of the same name, domain and path.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[key(it)] = it }
    }

    fun all(): List<Cookie> = cookies.values.toList()

    /** Removes and returns the cookies that match. */
    fun removeIf(predicate: (Cookie) -> Boolean): List<Cookie> {
        val removed = cookies.values.filter(predicate)
        removed.forEach { cookies.remove(key(it)) }
        return removed
    }

    companion object {
        fun key(cookie: Cookie): String = cookie.domain() + cookie.path() + "|" + cookie.name()
    }
}
