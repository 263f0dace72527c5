package com.norbelia.total.bean

import org.json.JSONObject

/**
 * 后台下发的应用参数，字段名与接口一致。
 */
class AdminParams(val json: JSONObject) {
    val pay_wechat_app_id: String get() = json.optString("pay_wechat_app_id")
}
