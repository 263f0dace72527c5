/*
 * Membership view of the backend JSON; an absent vip_status or permanent_vip reads as false, and
 * an absent vip_msg as "".
 */
package com.norbelia.total.bean

import org.json.JSONObject

/** 后台返回的会员信息 */
class VipInfo(val json: JSONObject) {
    /** 会员状态说明，如到期时间 */
    val vip_msg: String get() = json.optString("vip_msg")
    val permanent_vip: Boolean get() = json.optBoolean("permanent_vip")

    /** 会员有效 */
    val vip_status: Boolean get() = json.optBoolean("vip_status")
}
