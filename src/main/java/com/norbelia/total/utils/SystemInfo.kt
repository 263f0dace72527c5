/*
 * Formats the Android release with its API level, and the manufacturer with the model, for
 * reports.
 */
package com.norbelia.total.utils

import android.content.Context
import android.os.Build

object SystemInfo {
    fun getSystemVersion(context: Context): String = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    fun getPhoneModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
