/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern in the default locale and time zone;
 * now applies a fixed date-time pattern to the current time.
 */
package com.norbelia.total.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** 当前时间，如 2026-12-16 08:30:05 */
    fun now(): String = formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")

    fun formatTime(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
}
