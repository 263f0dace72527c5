package com.norbelia.total.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norbelia.total.R
import com.norbelia.total.activity.WebViewAcitivity
import toast.ToastUtils

object ActivityNavigator2 {
    /** 用浏览器（或能打开它的应用）打开网址 */
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show(R.string.no_app_for_url)
        }
    }

    /** 在应用内的网页页打开 */
    fun openWebPage(context: Context, url: String, title: String) {
        context.startActivity(Intent(context, WebViewAcitivity::class.java).putExtra("url", url).putExtra("title", title))
    }

    /** 客服：联系方式页 */
    fun openCustomerService(context: Context) {
        context.startActivity(Intent(context, com.norbelia.total.activity.AGContactActivity::class.java))
    }
}
