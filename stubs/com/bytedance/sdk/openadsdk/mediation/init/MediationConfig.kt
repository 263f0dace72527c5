// Stand-in for the Pangolin (GroMore) ad SDK's mediation settings (see openadsdk/TTAdSdk.kt). Not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.init

import org.json.JSONObject

interface IMediationConfig {
    fun getMediationConfigUserInfoForSegment(): MediationConfigUserInfoForSegment?
    fun getOpensdkVer(): String
    fun isOpenAdnTest(): Boolean
    fun getHttps(): Boolean
    fun getPublisherDid(): String
    fun getLocalExtra(): Map<String, Any>?
    fun getCustomLocalConfig(): JSONObject?
    fun isWxInstalled(): Boolean
    fun wxAppId(): String
    fun isSupportSplashZoomout(): Boolean
    fun isSupportH265(): Boolean
}

class MediationConfigUserInfoForSegment

open class MediationPrivacyConfig {
    open fun isProgrammaticRecommend(): Boolean = false
    open fun isLimitPersonalAds(): Boolean = false
}
