// A stand-in for MMKV, because its native store cannot load on a JVM: a key-value store held in memory.
package com.tencent.mmkv

class MMKV private constructor() {
    private val values = HashMap<String, Any>()

    fun getInt(key: String, defaultValue: Int): Int = values[key] as? Int ?: defaultValue

    companion object {
        private val default = MMKV()

        @JvmStatic
        fun defaultMMKV(): MMKV = default
    }
}
