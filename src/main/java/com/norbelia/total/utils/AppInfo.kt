/*
 * Reads the app's own label and package info; a null versionName becomes "". getVersionCode
 * returns the full long version code through PackageInfoCompat, and checkUpdate compares it with
 * the backend's value.
 */
package com.norbelia.total.utils

import android.content.Context

object AppInfo {
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getDeviceId(context: Context): String = DeviceInfoProvider.getDeviceId(context)

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    fun getVersionCode(context: Context): Long = androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(
        context.packageManager.getPackageInfo(context.packageName, 0))
}
