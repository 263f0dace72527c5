/*
 * Navigation helpers that build intents for pages, web pages, the store and other apps. In-app web
 * pages go through openPage and openWebPage to WebViewAcitivity with url and title extras. Outside
 * addresses go through openUrl, which turns a missing handler into a toast. Download addresses
 * come from backend parameters, either cached or fetched through the view model.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.annotation.StringRes
import com.kongzue.dialogx.dialogs.MessageDialog
import com.norbelia.total.R
import com.norbelia.total.activity.AGContactActivity
import com.norbelia.total.activity.AGFeedBackActivity
import com.norbelia.total.activity.WebViewAcitivity
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.viewmodel.AGViewModel
import toast.ToastUtils

object ActivityNavigator {
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for a package it cannot find, and that
        // becomes false.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** 回到应用的首页 */
    fun openMenuPage(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        // CLEAR_TOP removes the pages above an existing launcher page in the task instead of
        // stacking a new one; with no launch intent, nothing happens.
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /** 按返回键的处理离开当前页 */
    fun navigateBack(activity: androidx.activity.ComponentActivity) = activity.onBackPressedDispatcher.onBackPressed()

    private fun openPage(context: Context, @StringRes url: Int, @StringRes title: Int) =
        openWebPage(context, context.getString(url), context.getString(title))

    fun openPrivacyPolicy(context: Context) = openPage(context, R.string.privacy_policy_url, R.string.privacy_policy)

    fun openUserAgreement(context: Context) = openPage(context, R.string.user_agreement_url, R.string.user_agreement)

    /** 分享应用：系统的分享面板，带上后台给的下载地址 */
    fun share(context: Context) {
        // With no cached parameters the download address is empty; the text is trimmed of
        // surrounding whitespace.
        val text = context.getString(R.string.share_text, AppInfo.getAppName(context),
            AdminParamsCache.getCachedParams()?.download_url.orEmpty()).trim()
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // The chooser is always shown, even when one app is the default for text.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share)))
    }

    /** 应用商店里 [packageName] 的页面 */
    fun openStorePage(context: Context, packageName: String = context.packageName) =
        openUrl(context, "market://details?id=$packageName")

    /** 去商店给本应用评分 */
    fun openRate(context: Context) = openStorePage(context)

    /** 打开手机的应用商店 */
    fun openAppStore(context: Context) =
        context.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MARKET))

    /** 装了就打开 [packageName]，没装就向后台要它的下载地址去下载 */
    fun openOrInstallApp(context: Context, packageName: String, viewModel: AGViewModel) {
        val launch = context.packageManager.getLaunchIntentForPackage(packageName)
        // An installed app is simply launched, and the return ends the method here, so no download
        // address is fetched.
        if (launch != null) return context.startActivity(launch)
        // Otherwise the backend parameters for that package are requested and their download_url
        // is opened; errors are shown as a toast.
        viewModel.getAdminParams(packageName, { openUrl(context, it.download_url) }, { ToastUtils.show(it) })
    }

    fun openFeedback(context: Context) =
        context.startActivity(Intent(context, AGFeedBackActivity::class.java))

    fun openContact(context: Context) =
        context.startActivity(Intent(context, AGContactActivity::class.java))

    /** 后台的版本比本应用新就提示去下载，否则提示已是最新 */
    fun checkUpdate(activity: Activity, params: AdminParams) {
        // Compares the backend version_code with the installed one: remote 12 and local 12 means
        // latest, while remote 13 shows the dialog; an absent version_code reads as 0 and counts
        // as latest.
        if (params.version_code <= AppInfo.getVersionCode(activity)) return ToastUtils.show(R.string.update_latest)
        MessageDialog.show(activity.getString(R.string.update_title),
            activity.getString(R.string.update_message, params.version_name), activity.getString(R.string.update_ok),
            activity.getString(R.string.cancel)).setOkButton { _, _ ->
            openUrl(activity, params.download_url)
            // Returning false lets DialogX close the dialog after the address is opened.
            false
        }
    }

    fun openChangelog(context: Context) = openPage(context, R.string.changelog_url, R.string.changelog)

    fun openReportComplaints(context: Context) = openPage(context, R.string.report_url, R.string.report_complaints)

    fun openDonate(context: Context) = openPage(context, R.string.donate_url, R.string.donate)

    fun openWebsite(context: Context) = openUrl(context, context.getString(R.string.website_url))

    /** 系统的语言设置 */
    fun openLanguage(context: Context) = context.startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))

    fun openVipGuide(context: Context) = openPage(context, R.string.vip_guide_url, R.string.vip_guide)

    /** 用浏览器（或能打开它的应用）打开网址 */
    fun openUrl(context: Context, url: String) {
        // A url that no app can open shows no_app_for_url instead of crashing; the market: links
        // for the store rely on this too.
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
    fun openCustomerService(context: Context) = openContact(context)
}
