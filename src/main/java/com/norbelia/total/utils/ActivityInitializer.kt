package com.norbelia.total.utils

import android.app.Activity
import com.norbelia.total.R

object ActivityInitializer {
    /** 页面的统一外观：状态栏用应用主色 */
    fun initActivity(activity: Activity) {
        activity.window.statusBarColor = activity.getColor(R.color.color_main)
    }
}
