// Stand-in for the Pangolin (GroMore) ad SDK's mediation reports (see openadsdk/TTAdSdk.kt). Not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.manager

class MediationBaseManager(var showEcpm: MediationAdEcpmInfo? = null)

/** what the SDK reports of a shown ad; the stand-in knows only the eCPM */
class MediationAdEcpmInfo(
    val ecpm: String?,
    val sdkName: String = "placeholder",
    val customSdkName: String = "",
    val slotId: String = "",
    val reqBiddingType: Int = 0,
    val errorMsg: String = "",
    val requestId: String = "",
    val ritType: String = "",
    val abTestId: String = "",
    val scenarioId: String = "",
    val segmentId: String = "",
    val channel: String = "",
    val subChannel: String = "",
    val customData: String = "",
)
