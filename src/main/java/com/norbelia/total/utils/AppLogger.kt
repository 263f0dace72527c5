package com.norbelia.total.utils

import android.util.Log

object AppLogger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
