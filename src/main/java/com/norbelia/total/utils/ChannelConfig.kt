/*
 * Decides channel-specific behaviour by reading the UMENG_CHANNEL meta-data from the app's
 * manifest and checking whether that value is listed in one of several string-array resources.
 * Every predicate goes through isIn, which reads both the channel and the array again on each
 * call, so nothing is cached and AppConfig.init must have run before any of them.
 */
package com.norbelia.total.utils

import android.content.pm.PackageManager
import androidx.annotation.ArrayRes
import com.norbelia.total.R
import config.AppConfig

/**
 * 发布渠道：manifest 的 meta-data UMENG_CHANNEL；哪些渠道有哪些规则见 res/values/channels.xml。
 */
object ChannelConfig {
    fun getUmChannel(): String = AppConfig.context.run {
        // A manifest without meta-data, or without this key, yields an empty string rather than
        // null.
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.getString("UMENG_CHANNEL").orEmpty()
    }

    private fun isIn(@ArrayRes channels: Int) = getUmChannel() in AppConfig.context.resources.getStringArray(channels)

    /** 审核受限的渠道：不显示支付、版本与版权信息 */
    fun isRestricted() = isIn(R.array.restricted_channels)

    fun isLoginRequired() = isIn(R.array.login_required_channels)

    fun isSpecialChannel() = isIn(R.array.special_channels)

    /** 要求有举报投诉入口的渠道 */
    fun isReportEnabled() = isIn(R.array.report_channels)

    /** 不许推荐其他应用市场的渠道 */
    fun isMarketHidden() = isIn(R.array.market_hidden_channels)

    fun isDirectChannel() = isIn(R.array.direct_channels)

    fun isStoreChannel() = isIn(R.array.store_channels)

    fun isVendorChannel() = isIn(R.array.vendor_channels)

    fun isPartnerChannel() = isIn(R.array.partner_channels)

    fun isOfficialChannel() = isIn(R.array.official_channels)
}
