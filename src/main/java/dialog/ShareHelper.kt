/*
 * Builds the feedback and sharing confirm dialogs on DialogX: leaving with unsent input, removing
 * an item, and sharing the app for a reward. The first two go through confirm, which resolves
 * title, message and OK label from resource IDs, adds a cancel button and runs onConfirm only on
 * OK.
 */
package dialog

import android.app.Activity
import com.kongzue.dialogx.dialogs.MessageDialog
import com.norbelia.total.R
import com.norbelia.total.utils.ActivityNavigator

/** 反馈页的确认框 */
object ShareHelper {
    /**
     * Asks before leaving with unsent feedback; [onlyFiles]: files were uploaded but no text typed.
     * [isDefaultTitle]: the plain feedback screen rather than one opened for a topic.
     */
    fun confirmLeave(activity: Activity, isDefaultTitle: Boolean, onlyFiles: Boolean, onConfirm: () -> Unit) = confirm(
        activity,
        if (isDefaultTitle) R.string.leave_feedback_title else R.string.leave_title,
        if (onlyFiles) R.string.leave_files_message else R.string.leave_text_message,
        R.string.leave, onConfirm
    )

    /**
     * Uses the delete label for the OK button.
     */
    fun confirmRemove(activity: Activity, onConfirm: () -> Unit) =
        confirm(activity, R.string.remove_title, R.string.remove_message, R.string.delete, onConfirm)

    /**
     * Returning false from the OK handler lets the dialog close after onConfirm.
     */
    private fun confirm(activity: Activity, title: Int, message: Int, ok: Int, onConfirm: () -> Unit) {
        MessageDialog.show(activity.getString(title), activity.getString(message), activity.getString(ok), activity.getString(R.string.cancel))
            .setOkButton { _, _ -> onConfirm(); false }
    }

    /** 分享应用给好友：确认后打开系统分享，随后调用 [onShareReward] 领取分享奖励 */
    fun show(activity: Activity, onShareReward: () -> Unit) {
        MessageDialog.show(activity.getString(R.string.share_get_vip), activity.getString(R.string.share_dialog_message),
            activity.getString(R.string.share), activity.getString(R.string.cancel))
            .setOkButton { _, _ ->
                ActivityNavigator.share(activity)
                // onShareReward runs as soon as share returns, without waiting for the user to
                // finish sharing.
                onShareReward()
                false
            }
    }
}
