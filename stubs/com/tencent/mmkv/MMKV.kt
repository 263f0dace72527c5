// Stand-in for Tencent's MMKV (its native library does not load on the JVM): the members the app calls,
// over SharedPreferences. Not the real library.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) : SharedPreferences by prefs {

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    /** writes a boolean (MMKV's encode) */
    fun q(key: String, value: Boolean): Boolean {
        // Always returns true; apply writes to disk later, unlike MMKV's memory-mapped write.
        prefs.edit().putBoolean(key, value).apply()
        return true
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return this.context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
    }
}
