/*
 * Thin wrappers over android.util.Log at debug and info level; log is only another name for debug.
 */
package com.norbelia.total.utils

import android.util.Log

object AppLogger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun log(tag: String, message: String) = debug(tag, message)
}
