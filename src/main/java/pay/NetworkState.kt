/*
 * Starts a membership payment through Alipay or WeChat Pay. Where the outcome is known here, it
 * asks the backend for the device's VIP info, saves it and toasts whether the order is paid.
 * Alipay runs through the view model's request and checks membership once the cashier returns.
 * WeChat hands the request to the WeChat app and checks here only when sending fails.
 */
package pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.norbelia.total.R
import com.norbelia.total.bean.VipOrder
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.utils.ChannelConfig
import com.norbelia.total.utils.DeviceInfoProvider
import com.norbelia.total.utils.FeatureGate
import com.norbelia.total.viewmodel.AGVIpViewModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import network.request
import toast.ToastUtils

/** 会员支付：支付宝、微信支付。支付的结果只作提示，是否成为会员只认后台的会员信息 */
object NetworkState {
    /** 审核受限的渠道不开放付费会员 */
    fun isPayEnabled(): Boolean = !ChannelConfig.isRestricted()

    /** 后台参数里的支付宝、微信支付 app id；未配置时为空 */
    fun getAlipayId(): String? = AdminParamsCache.getAdminParams()?.pay_alipay_app_id

    /**
     * Read fresh from the cached admin params on each call, so a later params refresh takes
     * effect.
     */
    fun getWechatId(): String? = AdminParamsCache.getAdminParams()?.pay_wechat_app_id

    /** 为 [order] 拉起支付，[payChannel]：1=支付宝 2=微信 */
    fun startPay(activity: Activity, order: VipOrder, payChannel: Int, viewModel: AGVIpViewModel) {
        // Any value other than 1 takes the WeChat path.
        if (payChannel == 1) {
            // payV2 要等收银台结束，不能在主线程
            viewModel.request({ PayTask(activity).payV2(order.order_info, true) }, { checkVip(activity, viewModel) }, ToastUtils::show)
            return
        }
        // An unconfigured id becomes an empty string, used both to register and in the request.
        val appId = getWechatId().orEmpty()
        val api = WXAPIFactory.createWXAPI(activity, appId)
        api.registerApp(appId)
        val req = PayReq().apply {
            this.appId = appId
            prepayId = order.prepay_id
            nonceStr = order.nonce_str
            timeStamp = order.timestamp
            // Sign=WXPay is the fixed package value WeChat Pay requires.
            packageValue = "Sign=WXPay"
        }
        // 发出去的请求由微信回到 WXPayEntryActivity；没有微信时发不出去，这笔订单就没有支付
        if (!api.sendReq(req)) checkVip(activity, viewModel)
    }

    /** 支付结束后向后台确认会员状态，并告诉用户 */
    private fun checkVip(activity: Activity, viewModel: AGVIpViewModel) {
        // The backend's vip_status, not the payment result, decides between the success and unpaid
        // toasts; a request error toasts its message instead.
        viewModel.getVipInfo(DeviceInfoProvider.getUniqueDeviceId(activity), activity.packageName, { info ->
            FeatureGate.saveVipInfo(info)
            ToastUtils.show(if (info.vip_status) R.string.pay_success else R.string.pay_unpaid)
        }, ToastUtils::show)
    }
}
