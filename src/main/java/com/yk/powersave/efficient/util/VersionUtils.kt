/*
 * Tells whether the remote version string is newer than the local one. Non-numeric segments also
 * count as 0. For example, local "1.2" against remote "1.10" returns true, and "1.0" against "1"
 * returns false.
 */
package com.yk.powersave.efficient.util

/**
 * 版本比较：按点分的各段数字依次比较，缺少的段按0算
 */
object VersionUtils {
    fun needUpdate(local: String, remote: String): Boolean {
        val l = local.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val r = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(l.size, r.size)) {
            val a = l.getOrElse(i) { 0 }
            val b = r.getOrElse(i) { 0 }
            if (a != b) return b > a
        }
        return false
    }
}
