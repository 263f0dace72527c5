/*
 * Reacts to WeChat's refresh broadcast by registering the payment app id from NetworkState; a null
 * or empty id skips registration entirely.
 */
package com.norbelia.total.activity.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pay.NetworkState

/** 微信启动时发来广播（ACTION_REFRESH_WXAPP），这时把应用的微信支付 app id 注册到微信 */
open class BaseAppRegister : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val appId = NetworkState.getWechatId().orEmpty()
        if (appId.isNotEmpty()) WXAPIFactory.createWXAPI(context, null).registerApp(appId)
    }
}
