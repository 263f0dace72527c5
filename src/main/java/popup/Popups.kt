/*
 * Collects two dismiss flags in PopupBuilder and turns them into a ConfirmPopup, which builds and
 * shows a DialogX MessageDialog on show. The builder folds both flags into one cancelable value.
 * asConfirm passes a null cancel text to hide the cancel button.
 */
package popup

import android.content.Context
import com.kongzue.dialogx.dialogs.MessageDialog

object Popups {
    /** 弹窗的构建：返回键、点外部是否关闭，确认框 */
    class PopupBuilder(private val context: Context) {
        private var dismissOnBackPressed = true
        private var dismissOnTouchOutside = true

        fun dismissOnBackPressed(dismiss: Boolean) = apply { dismissOnBackPressed = dismiss }

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { dismissOnTouchOutside = dismiss }

        /** 确认框；[isHideCancel] 时只有确认按钮 */
        fun asConfirm(
            title: String, content: String, cancelText: String, confirmText: String,
            onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?, isHideCancel: Boolean,
        ) = ConfirmPopup(title, content, if (isHideCancel) null else cancelText, confirmText, onConfirm, onCancel,
            dismissOnBackPressed || dismissOnTouchOutside)
    }

    /** 确认框；d0：按下确认后关闭 */
    class ConfirmPopup(
        private val title: String, private val content: String, private val cancelText: String?,
        private val confirmText: String, private val onConfirm: (() -> Unit)?, private val onCancel: (() -> Unit)?,
        private val cancelable: Boolean,
    ) {
        /**
         * False by default, so the dialog stays open after confirm unless the caller sets it.
         */
        var d0 = false

        fun show() {
            // Either flag makes it cancelable, e.g. back false and outside true still gives true.
            // DialogX keeps a dialog open when a button listener returns true, so confirm returns
            // !d0, while cancel returns false and always closes.
            MessageDialog.build().setTitle(title).setMessage(content).setCancelable(cancelable)
                .setOkButton(confirmText) { _, _ -> onConfirm?.invoke(); !d0 }
                .apply { if (cancelText != null) setCancelButton(cancelText) { _, _ -> onCancel?.invoke(); false } }
                .show()
        }
    }
}
