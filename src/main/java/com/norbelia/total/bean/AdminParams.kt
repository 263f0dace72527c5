/*
 * Typed, read-only view over a backend JSON object. Every property reads the JSON again on each
 * access, so changes to json show at once. Missing keys fall back to "", 0, 0.0 or false, so an
 * absent price reads as 0.0 and an absent version_code as 0.
 */
package com.norbelia.total.bean

import org.json.JSONObject

/**
 * 后台下发的应用参数，字段名与接口一致。
 */
class AdminParams(val json: JSONObject) {
    val pay_wechat_app_id: String get() = json.optString("pay_wechat_app_id")
    val pay_alipay_app_id: String get() = json.optString("pay_alipay_app_id")

    /** 会员权益说明 */
    val vip_membership_privileges: String get() = json.optString("vip_membership_privileges")

    /** 会员价格（元）：1、3、12 个月，永久 */
    val month_price_1: Double get() = json.optDouble("month_price_1", 0.0)
    val month_price_3: Double get() = json.optDouble("month_price_3", 0.0)
    val month_price_12: Double get() = json.optDouble("month_price_12", 0.0)
    val permanent_price: Double get() = json.optDouble("permanent_price", 0.0)

    /** 备案号及其别名 */
    val registration_number: String get() = json.optString("registration_number")
    val registration_number_alias: String get() = json.optString("registration_number_alias")
    /**
     * False when absent, so the registration number is shown unless the backend asks for the
     * alias.
     */
    val use_registration_alias: Boolean get() = json.optBoolean("use_registration_alias")

    /** 帮助页网址 */
    val help_url: String get() = json.optString("help_url")

    /** 最新版本及其下载地址 */
    val version_code: Int get() = json.optInt("version_code")
    val version_name: String get() = json.optString("version_name")
    val download_url: String get() = json.optString("download_url")
}
