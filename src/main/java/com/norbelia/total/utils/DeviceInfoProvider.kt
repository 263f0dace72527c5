package com.norbelia.total.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceInfoProvider {
    /** 设备标识（ANDROID_ID） */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
