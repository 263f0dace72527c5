/*
 * Opens a mail app through a mailto ACTION_SENDTO intent, and can test first whether any app would
 * take it.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object EmailUtils {
    private fun intent(email: String) = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))

    /** 设备上有能发邮件的应用 */
    fun isEmailAvailable(context: Context) = intent("").resolveActivity(context.packageManager) != null

    fun sendEmail(context: Context, email: String, subject: String) {
        // startActivity throws ActivityNotFoundException when no app handles mailto, which is what
        // isEmailAvailable checks.
        context.startActivity(intent(email).putExtra(Intent.EXTRA_SUBJECT, subject))
    }
}
