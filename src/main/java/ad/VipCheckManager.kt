/*
 * Reads the "ad_shield" switch from the default MMKV store, the same key AdBannerHelper checks; an
 * unset key means ads stay on.
 */
package ad

import com.tencent.mmkv.MMKV

object VipCheckManager {
    /** 用户在广告设置里关闭了广告（"ad_shield"） */
    fun isAdClosed(): Boolean = MMKV.defaultMMKV().decodeBool("ad_shield", false)
}
