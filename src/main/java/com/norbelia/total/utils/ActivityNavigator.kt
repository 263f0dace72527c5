package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import com.norbelia.total.R

object ActivityNavigator {
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** 回到应用的首页 */
    fun openMenuPage(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /** 按返回键的处理离开当前页 */
    fun navigateBack(activity: androidx.activity.ComponentActivity) = activity.onBackPressedDispatcher.onBackPressed()

    private fun openPage(context: Context, @StringRes url: Int, @StringRes title: Int) =
        ActivityNavigator2.openWebPage(context, context.getString(url), context.getString(title))

    fun openPrivacyPolicy(context: Context) = openPage(context, R.string.privacy_policy_url, R.string.privacy_policy)

    fun openUserAgreement(context: Context) = openPage(context, R.string.user_agreement_url, R.string.user_agreement)

    fun openVipGuide(context: Context) = openPage(context, R.string.vip_guide_url, R.string.vip_guide)
}
