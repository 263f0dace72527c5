package com.norbelia.total.utils

import android.content.Context
import android.content.pm.PackageManager

object ActivityNavigator {
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
