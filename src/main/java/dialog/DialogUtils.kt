/*
 * Shows confirm/cancel message dialogs through DialogX, optionally with a title icon and a custom
 * confirm label; only the OK button runs the callback, while cancel just closes.
 */
package dialog

import android.content.Context
import com.kongzue.dialogx.dialogs.MessageDialog
import com.norbelia.total.R

object DialogUtils {
    /** 确定/取消对话框（DialogX）；只有点确定才调用 onConfirmation */
    fun showConfirmDialog(context: Context, title: String, message: String, onConfirmation: () -> Unit) {
        MessageDialog.show(title, message, context.getString(R.string.confirm), context.getString(R.string.cancel))
            .setOkButton { _, _ ->
                onConfirmation()
                // Returning false lets DialogX close the dialog after the callback.
                false
            }
    }

    /** 带图标的确认框，确定按钮用 [confirmText] */
    fun showConfirmDialog(context: Context, iconRes: Int, title: String, message: String, confirmText: String, onConfirm: () -> Unit) {
        MessageDialog.show(title, message, confirmText, context.getString(R.string.cancel)).setTitleIcon(iconRes)
            .setOkButton { _, _ ->
                onConfirm()
                false
            }
    }
}
