/*
 * Every helper and extension ends in show(String), which shows a short toast with the app context.
 * Resource ids are resolved to text first, and a null message shows an empty toast.
 */
package toast

import android.widget.Toast
import androidx.annotation.StringRes
import config.AppConfig

/** 短提示 */
object ToastUtils {
    fun show(@StringRes res: Int) = show(AppConfig.context.getString(res))

    fun show(message: String?) {
        Toast.makeText(AppConfig.context, message.orEmpty(), Toast.LENGTH_SHORT).show()
    }

    fun showRes(@StringRes res: Int) = show(res)

    fun showWarning(@StringRes res: Int) = show(res)

    fun showError(message: String?) = show(message)

    fun showMessage(message: String?) = show(message)
}

object ToastHelper {
    fun show(@StringRes res: Int) = ToastUtils.show(res)
}

fun String.showToast() = ToastUtils.show(this)

fun Int.showToast() = ToastUtils.show(this)
