/*
 * Groups the VIP backend calls: reading membership, creating a payment order, claiming the ad
 * reward, and reading or spending points. Each posts a JSON body through request and wraps the
 * answer's data in VipInfo or VipOrder, so results reach the callbacks on the main thread and a
 * non-zero code arrives through onError as the server's msg.
 */
package com.norbelia.total.viewmodel

import androidx.lifecycle.ViewModel
import com.norbelia.total.bean.VipInfo
import com.norbelia.total.bean.VipOrder
import network.Api
import network.request
import org.json.JSONObject

class AGVIpViewModel : ViewModel() {
    /** 本设备在此应用的会员信息，只以后台为准 */
    fun getVipInfo(deviceId: String, packageName: String, onSuccess: (VipInfo) -> Unit, onError: (String) -> Unit) = request(
        { VipInfo(Api.post("api/vip_info", JSONObject().put("device_id", deviceId).put("package", packageName))) }, onSuccess, onError
    )

    /** 下单（[userId] 为应用包名，[sign] 为订单备注），返回拉起支付要用的订单 */
    fun createVipOrder(
        userId: String, phone: String, deviceId: String, vipType: String, payChannel: String, mch: String, price: Double,
        sign: String, onSuccess: (VipOrder) -> Unit, onError: (String) -> Unit
    ) = request(
        {
            // userId goes out as user_id and sign as remark; price is put as a JSON number.
            VipOrder(Api.post("api/vip_order", JSONObject().put("user_id", userId).put("phone", phone).put("device_id", deviceId)
                .put("vip_type", vipType).put("pay_channel", payChannel).put("mch", mch).put("price", price).put("remark", sign)))
        }, onSuccess, onError
    )

    /** 看完激励视频后向后台领取一天会员；是否发放由后台决定 */
    fun rewardAdVip(userId: String, phone: String, deviceId: String, sign: String, onSuccess: (VipInfo) -> Unit, onError: (String) -> Unit) = request(
        {
            // The answer's data is wrapped in VipInfo just as getVipInfo's is.
            VipInfo(Api.post("api/reward_ad_vip", JSONObject().put("user_id", userId).put("phone", phone)
                .put("device_id", deviceId).put("remark", sign)))
        }, onSuccess, onError
    )

    /** 本设备的积分和兑换会员所需的积分 */
    fun getPoints(deviceId: String, packageName: String, onSuccess: (Pair<Int, Int>) -> Unit, onError: (String) -> Unit) = request(
        {
            val data = Api.post("api/points", JSONObject().put("device_id", deviceId).put("package", packageName))
            // optInt gives 0 for a missing field, so an answer without points or cost yields 0 to
            // 0.
            data.optInt("points") to data.optInt("cost")
        }, onSuccess, onError
    )

    /** 用积分兑换会员：积分不够时后台说明原因 */
    fun exchangeVip(deviceId: String, packageName: String, onSuccess: (VipInfo) -> Unit, onError: (String) -> Unit) = request(
        { VipInfo(Api.post("api/exchange_vip", JSONObject().put("device_id", deviceId).put("package", packageName))) }, onSuccess, onError
    )
}
