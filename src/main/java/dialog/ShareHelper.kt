package dialog

import android.app.Activity
import com.kongzue.dialogx.dialogs.MessageDialog
import com.norbelia.total.R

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

    fun confirmRemove(activity: Activity, onConfirm: () -> Unit) =
        confirm(activity, R.string.remove_title, R.string.remove_message, R.string.delete, onConfirm)

    private fun confirm(activity: Activity, title: Int, message: Int, ok: Int, onConfirm: () -> Unit) {
        MessageDialog.show(activity.getString(title), activity.getString(message), activity.getString(ok), activity.getString(R.string.cancel))
            .setOkButton { _, _ -> onConfirm(); false }
    }
}
