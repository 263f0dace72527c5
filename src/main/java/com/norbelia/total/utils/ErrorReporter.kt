/*
 * Writes error messages to logcat at error level under the ErrorReporter tag.
 */
package com.norbelia.total.utils

import android.util.Log

/** 记录运行中的错误 */
object ErrorReporter {
    fun report(message: String) {
        Log.e("ErrorReporter", message)
    }
}
