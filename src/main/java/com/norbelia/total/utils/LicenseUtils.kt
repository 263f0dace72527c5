/*
 * Shows the open-source license text from string resources in a DialogX message dialog with a
 * single close button.
 */
package com.norbelia.total.utils

import android.app.Activity
import com.kongzue.dialogx.dialogs.MessageDialog
import com.norbelia.total.R

object LicenseUtils {
    /** 应用用到的开源软件及其许可 */
    fun showLicense(activity: Activity) {
        MessageDialog.show(activity.getString(R.string.license_title), activity.getString(R.string.license_text),
            activity.getString(R.string.close))
    }
}
