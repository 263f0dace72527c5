/*
 * Receives WeChat payment results: each incoming intent, whether the first or a later one, goes to
 * the WeChat SDK, which calls onResp. The page then shows a toast with the outcome and closes.
 * Intents the SDK does not handle are treated as failed payments.
 */
package com.norbelia.total.activity.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.norbelia.total.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pay.NetworkState
import toast.ToastUtils

/**
 * 微信支付结果页（无界面）：微信把结果交给 wxapi.WXPayEntryActivity，这里交给微信 SDK 解析后提示并关闭。
 * 支付成功也只作提示，会员状态回到会员页时向后台重新查询。
 */
open class AGWXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, NetworkState.getWechatId())
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent in step with the result being handled.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // 不是微信发来的结果：SDK 不处理，当作支付失败
        if (!api.handleIntent(intent, this)) {
            ToastUtils.show(R.string.pay_failed)
            finish()
        }
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        ToastUtils.show(
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> R.string.pay_done
                BaseResp.ErrCode.ERR_USER_CANCEL -> R.string.pay_unpaid
                else -> R.string.pay_failed
            }
        )
        finish()
    }
}
