/*
 * Application entry point that sets up config, storage, dialogs and ads once per process, with
 * Hilt.
 */
package com.norbelia.journal

import adconfig.AdConfig
import ads.pangolin.PangolinAdManager
import android.app.Application
import com.kongzue.dialogx.DialogX
import com.tencent.mmkv.MMKV
import config.AppConfig
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()
        AppConfig.init(this)
        // MMKV must be ready before any defaultMMKV call, such as the "ad_shield" checks, and
        // AdConfig loads before the ad SDK starts.
        MMKV.initialize(this)
        DialogX.init(this)
        AdConfig.load(this)
        PangolinAdManager.init(this, AppConfig.isDebug())
    }
}
