// Stand-in for the Alipay SDK's PayTask (not served), a billing service that can't be had here: no Alipay
// app or cashier is reachable, so every payment ends as the user leaving the cashier (resultStatus 6001)
// and nothing is paid. Not the real SDK.
package com.alipay.sdk.app

import android.app.Activity

/**
 * Both arguments of payV2 are ignored, and it answers at once on the calling thread.
 */
class PayTask(private val activity: Activity) {
    /** pays [orderInfo]; answers the cashier's result: here always unpaid */
    fun payV2(orderInfo: String, showPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "memo" to "用户中途取消", "result" to "")
}
