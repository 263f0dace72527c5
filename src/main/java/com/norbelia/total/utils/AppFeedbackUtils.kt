/*
 * Entry points for extra features: the currency page inside the app, and a separate weather app
 * that is launched if installed or otherwise opened in the store through ActivityNavigator.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import com.norbelia.total.activity.AGCurrencyActivity

/** 更多功能里的入口 */
object AppFeedbackUtils {
    /** 天气定位是另一个应用：装了就打开，没装去它的商店页 */
    fun openWeatherLocation(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(WEATHER_PACKAGE)
        if (intent != null) context.startActivity(intent) else ActivityNavigator.openStorePage(context, WEATHER_PACKAGE)
    }

    fun openCurrency(context: Context) = context.startActivity(Intent(context, AGCurrencyActivity::class.java))

    private const val WEATHER_PACKAGE = "com.system.android.weather"
}
