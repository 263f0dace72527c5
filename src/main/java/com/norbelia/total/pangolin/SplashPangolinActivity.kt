/*
 * Splash-ad page that closes itself in onCreate, after the base class has applied full screen.
 */
package com.norbelia.total.pangolin

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar

/**
 * 开屏广告页。广告 SDK 没有开屏广告可展示时直接关闭，回到打开它的页面。
 */
class SplashPangolinActivity : AGBaseActivity() {

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar = ActionBarAndStatusBar.FullScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
