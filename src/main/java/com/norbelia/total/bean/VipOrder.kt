/*
 * Order view of the backend JSON; every field is read as a string on each access and is "" when
 * the key is absent, timestamp included.
 */
package com.norbelia.total.bean

import org.json.JSONObject

/** 后台创建的会员订单：支付宝用 order_info，微信用 prepay_id、nonce_str、timestamp */
class VipOrder(val json: JSONObject) {
    val order_no: String get() = json.optString("order_no")
    val order_info: String get() = json.optString("order_info")
    val prepay_id: String get() = json.optString("prepay_id")
    val nonce_str: String get() = json.optString("nonce_str")
    val timestamp: String get() = json.optString("timestamp")
}
