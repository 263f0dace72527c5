package com.norbelia.total.utils

import android.app.Activity
import com.kongzue.dialogx.dialogs.MessageDialog
import com.norbelia.total.R

/** 关于页的信息对话框 */
object DialogUtils {
    fun showVersionInfo(activity: Activity) {
        // version_info_text takes four format arguments in this order: app name, version name,
        // version code, package name.
        val message = activity.getString(R.string.version_info_text, AppInfo.getAppName(activity),
            AppInfo.getVersionName(activity), AppInfo.getVersionCode(activity), activity.packageName)
        MessageDialog.show(activity.getString(R.string.version_info), message, activity.getString(R.string.close))
    }

    fun showCopyright(activity: Activity) {
        MessageDialog.show(activity.getString(R.string.copyright),
            activity.getString(R.string.copyright_text, AppInfo.getAppName(activity)), activity.getString(R.string.close))
    }
}
