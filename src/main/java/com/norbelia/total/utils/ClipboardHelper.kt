/*
 * Puts a piece of text on the system clipboard as plain text; copyToClipboard just forwards to
 * copyText.
 */
package com.norbelia.total.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardHelper {
    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The same string serves as both the clip's label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    fun copyToClipboard(context: Context, text: String) = copyText(context, text)
}
