/*
 * Shows a DialogX message dialog with the given title and message before the system permission
 * prompt. Only the continue button calls request, then returns false so the dialog closes. Cancel
 * just closes, and the system is never asked.
 */
package permission

import android.app.Activity
import com.hjq.permissions.IPermissionInterceptor
import com.kongzue.dialogx.dialogs.MessageDialog
import com.norbelia.total.R

/** 申请权限前先说明用途（[title]、[message]），用户同意后再由系统询问 */
class PermissionInterceptor(private val title: String, private val message: String) : IPermissionInterceptor {
    override fun launchPermissionRequest(activity: Activity, permissions: List<String>, request: () -> Unit) {
        MessageDialog.show(title, message, activity.getString(R.string.permission_continue), activity.getString(R.string.cancel))
            .setOkButton { _, _ -> request(); false }
    }
}
