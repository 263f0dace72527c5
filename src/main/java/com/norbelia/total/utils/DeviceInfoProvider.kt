package com.norbelia.total.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceInfoProvider {
    /** 设备标识（ANDROID_ID） */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** 屏幕分辨率，如 1080x2400 */
    fun getResolution(context: Context): String =
        context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }
}
