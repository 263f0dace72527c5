/*
 * Collects device facts for feedback and server calls: the ANDROID_ID, the screen size in pixels
 * and a manufacturer-plus-model name. getUniqueDeviceId prefers ANDROID_ID and otherwise falls
 * back to a random UUID kept in MMKV's default store under device_uuid, so the fallback stays the
 * same across launches until that store is cleared.
 */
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

    /** 本机的唯一标识：ANDROID_ID，取不到时用第一次生成后存下的 UUID */
    fun getUniqueDeviceId(context: Context): String = getDeviceId(context).ifEmpty {
        val mmkv = com.tencent.mmkv.MMKV.defaultMMKV()
        // The UUID is generated and written only on the first miss; every later call reads the
        // stored one back.
        mmkv.getString("device_uuid", null) ?: java.util.UUID.randomUUID().toString().also { mmkv.edit().putString("device_uuid", it).apply() }
    }

    /** 设备名：厂商与型号 */
    fun getDeviceName(context: Context): String = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"
}
