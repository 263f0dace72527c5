/*
 * Paints the status bar and sets fitsSystemWindows on the first child of the content root.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.norbelia.total.R

object ActivityInitializer {
    /** 页面的统一外观：状态栏用应用主色 */
    fun initActivity(activity: Activity) = initStatusBar(activity, false, R.color.color_main)

    /** 状态栏涂成 [color]；[fitsSystemWindows] 时页面内容让出状态栏的位置 */
    fun initStatusBar(activity: Activity, fitsSystemWindows: Boolean, @ColorRes color: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, color)
        // Must run after setContentView; before that the content has no child, and only the colour
        // is applied.
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)?.fitsSystemWindows = fitsSystemWindows
    }
}
