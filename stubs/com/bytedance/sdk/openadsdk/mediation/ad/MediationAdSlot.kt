// Stand-in for the Pangolin (GroMore) ad SDK's mediation slot (see openadsdk/TTAdSdk.kt). Not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.ad

class MediationAdSlot {
    class Builder {
        fun build() = MediationAdSlot()
    }
}
