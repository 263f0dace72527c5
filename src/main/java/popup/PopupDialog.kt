/*
 * Builds a confirm popup through Popups.PopupBuilder with default dismiss settings, so it is
 * cancelable, and sets d0 so confirming closes it; the caller still calls show.
 */
package popup

import android.content.Context

object PopupDialog {
    class Builder(private val context: Context) {
        /** 确认框（Popups.ConfirmPopup），按下确认后关闭 */
        fun confirm(
            title: String, content: String, cancelText: String, confirmText: String,
            onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?, isHideCancel: Boolean,
        ) = Popups.PopupBuilder(context).asConfirm(title, content, cancelText, confirmText, onConfirm, onCancel, isHideCancel)
            .apply { d0 = true }
    }
}
