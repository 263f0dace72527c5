/*
 * Picks a string resource by building its name at run time from a prefix and the first locale's
 * language code.
 */
package com.norbelia.total.utils

import android.content.Context

object StringResolver {
    /** 名为 [prefix] 加当前语言（如 vip_pay_tips_zh）的文字；没有这种语言的用中文 */
    fun getLocalizedText(context: Context, prefix: String): String {
        val res = context.resources
        // getIdentifier returns 0 when no resource has that name, which switches the lookup to the
        // zh name.
        val id = res.getIdentifier(prefix + res.configuration.locales[0].language, "string", context.packageName)
        return context.getString(if (id != 0) id else res.getIdentifier(prefix + "zh", "string", context.packageName))
    }
}
