/*
 * Keeps the VIP info the backend last returned in memory and answers membership questions from it,
 * so before saveVipInfo runs, or after the process restarts, every check is false. It also maps
 * VIP type codes to display strings and joins app name, type name and note with pipes into an
 * order remark.
 */
package com.norbelia.total.utils

import android.content.Context
import com.norbelia.total.R
import com.norbelia.total.bean.VipInfo

/**
 * 会员功能的开关。会员状态只认本次运行中后台返回的会员信息（saveVipInfo），不存到本地设置里。
 */
object FeatureGate {
    private var vipInfo: VipInfo? = null

    fun saveVipInfo(info: VipInfo) {
        vipInfo = info
    }

    /** 会员有效 */
    fun isEnabled(): Boolean = vipInfo?.vip_status == true

    fun isPermanentVip(): Boolean = vipInfo?.permanent_vip == true

    /** 已是永久会员，或渠道受限时，不显示分享得会员 */
    fun isShareVipHidden(): Boolean = isPermanentVip() || ChannelConfig.isRestricted()

    /** 会员类型：1=1个月 2=3个月 3=12个月 4=永久 5=看广告得一天 */
    fun getVipTypeName(context: Context, vipType: Int): String = context.getString(
        when (vipType) {
            // Any code outside 1 to 4, including 5 and unknown values, falls to the else branch
            // and shows the one-day name.
            1 -> R.string.vip_month_1
            2 -> R.string.vip_month_3
            3 -> R.string.vip_month_12
            4 -> R.string.vip_permanent
            else -> R.string.vip_one_day
        }
    )

    /** 订单备注：应用名、会员类型与附言 */
    fun getOrderRemark(context: Context, vipType: Int, note: String): String =
        "${AppInfo.getAppName(context)}|${getVipTypeName(context, vipType)}|$note"
}
