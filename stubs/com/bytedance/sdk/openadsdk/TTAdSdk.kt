// Stand-in for the Pangolin (GroMore) ad SDK, an ad service that can't be had here: the calls the app
// makes, with placeholder ads. Not the real SDK. Init succeeds for a non-empty app id; a banner is a plain
// placeholder view, blank until rendered, whose close mark is the dislike; an insert (full-screen) ad is a placeholder laid over
// the activity until its close mark is tapped; a reward video plays nothing and gives no reward
// unless a test's own call (setTestReward) says so.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager

object TTAdSdk {
    interface Callback {
        fun success()
        fun fail(code: Int, msg: String?)
    }

    internal var config: TTAdConfig? = null
    internal var rewardVerified = false
    internal var rewardEcpm: String? = null

    @JvmStatic
    fun init(context: Context, config: TTAdConfig) {
        this.config = config
    }

    @JvmStatic
    fun start(callback: Callback) {
        // The callback runs before start returns, whereas the SDK reports its initialisation
        // later; no other check is made.
        if (config?.appId.isNullOrEmpty()) callback.fail(4000, "app id is empty") else callback.success()
    }

    @JvmStatic
    fun updateAdConfig(config: TTAdConfig) {
        this.config?.data = config.data
    }

    @JvmStatic
    fun getAdManager(): TTAdManager = TTAdManager

    /** For tests only: whether the next reward videos verify their reward, and the eCPM they report. */
    @JvmStatic
    fun setTestReward(verified: Boolean, ecpm: String?) {
        rewardVerified = verified
        rewardEcpm = ecpm
    }
}

class TTAdConfig(val appId: String?, var data: String?, val customController: TTCustomController?) {
    class Builder {
        private var appId: String? = null
        private var data: String? = null
        private var customController: TTCustomController? = null
        fun appId(appId: String) = apply { this.appId = appId }
        fun data(data: String) = apply { this.data = data }
        fun customController(controller: TTCustomController) = apply { customController = controller }
        /**
         * These setters ignore their arguments; only appId, data and customController reach the
         * built config, whereas the SDK applies each of them.
         */
        fun useTextureView(use: Boolean) = this
        fun appName(name: String) = this
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun debug(debug: Boolean) = this
        fun useMediation(use: Boolean) = this
        fun directDownloadNetworkType(vararg types: Int) = this
        fun supportMultiProcess(support: Boolean) = this
        fun setMediationConfig(config: IMediationConfig) = this
        fun build() = TTAdConfig(appId, data, customController)
    }
}

abstract class TTCustomController {
    open fun getMediationPrivacyConfig(): MediationPrivacyConfig? = null
}

object TTAdManager {
    fun createAdNative(context: Context): TTAdNative = PlaceholderAdNative(context)
}

class AdSlot(val codeId: String, val width: Int, val height: Int) {
    class Builder {
        private var codeId = ""
        private var width = 0
        private var height = 0
        fun setCodeId(codeId: String) = apply { this.codeId = codeId }

        /** px size of the ad; the placeholder takes it */
        fun setImageAcceptedSize(width: Int, height: Int) = apply { this.width = width; this.height = height }
        /**
         * This size is ignored, and the placeholder is sized by setImageAcceptedSize instead,
         * unlike the SDK, which sizes banner express ads by this call.
         */
        fun setExpressViewAcceptedSize(width: Float, height: Float) = this
        fun setOrientation(orientation: Int) = this
        fun setMediationAdSlot(slot: MediationAdSlot) = this
        fun build() = AdSlot(codeId, width, height)
    }
}

interface TTAdNative {
    interface NativeExpressAdListener {
        fun onError(code: Int, message: String)
        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
        fun onRewardVideoCached()
        fun onRewardVideoCached(ad: TTRewardVideoAd?)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd)
        fun onFullScreenVideoCached()
    }

    fun loadBannerExpressAd(slot: AdSlot, listener: NativeExpressAdListener)
    fun loadRewardVideoAd(slot: AdSlot, listener: RewardVideoAdListener)
    fun loadFullScreenVideoAd(slot: AdSlot, listener: FullScreenVideoAdListener)
}

/** answers on the main thread later, as the SDK does after its network request */
private class PlaceholderAdNative(private val context: Context) : TTAdNative {
    private val main = Handler(Looper.getMainLooper())

    override fun loadBannerExpressAd(slot: AdSlot, listener: TTAdNative.NativeExpressAdListener) {
        main.post {
            // A load fails only on an empty code id; any other id gets a placeholder ad, with no
            // network fill and no other failure.
            if (slot.codeId.isEmpty()) listener.onError(40006, "code id is empty")
            else listener.onNativeExpressAdLoad(mutableListOf(TTNativeExpressAd(context, slot)))
        }
    }

    override fun loadRewardVideoAd(slot: AdSlot, listener: TTAdNative.RewardVideoAdListener) {
        main.post {
            if (slot.codeId.isEmpty()) listener.onError(40006, "code id is empty")
            else listener.onRewardVideoAdLoad(TTRewardVideoAd())
        }
    }

    override fun loadFullScreenVideoAd(slot: AdSlot, listener: TTAdNative.FullScreenVideoAdListener) {
        main.post {
            if (slot.codeId.isEmpty()) listener.onError(40006, "code id is empty")
            else listener.onFullScreenVideoAdLoad(TTFullScreenVideoAd())
        }
    }
}

interface TTAdDislike {
    interface DislikeInteractionCallback {
        fun onShow()
        fun onSelected(position: Int, value: String, enforce: Boolean)
        fun onCancel()
    }
}

class TTNativeExpressAd(context: Context, private val slot: AdSlot) {
    interface ExpressAdInteractionListener {
        fun onAdClicked(view: View?, type: Int)
        fun onAdShow(view: View?, type: Int)
        fun onRenderFail(view: View?, msg: String?, code: Int)
        fun onRenderSuccess(view: View?, width: Float, height: Float)
    }

    private var interactionListener: ExpressAdInteractionListener? = null
    private var dislikeCallback: TTAdDislike.DislikeInteractionCallback? = null

    /** the placeholder, blank until render(): a box of the slot's size */
    val expressAdView = FrameLayout(context).apply { layoutParams = FrameLayout.LayoutParams(slot.width, slot.height) }

    /** draws the placeholder (a coloured box with a label and a close mark) and reports it rendered */
    fun render() {
        expressAdView.run {
            setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82))
            setOnClickListener { interactionListener?.onAdClicked(it, 1) }
            addView(TextView(context).apply { text = "广告"; setTextColor(Color.DKGRAY) },
                FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            addView(TextView(context).apply {
                text = "×"
                textSize = 20f
                setTextColor(Color.DKGRAY)
                setPadding(16, 0, 16, 0)
                setOnClickListener {
                    dislikeCallback?.onShow()
                    dislikeCallback?.onSelected(0, "不感兴趣", false)
                }
            }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
            interactionListener?.onRenderSuccess(this, slot.width.toFloat(), slot.height.toFloat())
        }
    }

    fun setExpressInteractionListener(listener: ExpressAdInteractionListener) {
        interactionListener = listener
    }

    /**
     * The activity is ignored and no dislike dialog is shown; tapping the × calls onShow and then
     * onSelected at once.
     */
    fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback) {
        dislikeCallback = callback
    }
}

class TTRewardVideoAd {
    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onVideoError()
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, code: Int, msg: String?)
        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?)
        fun onSkippedVideo()
    }

    private var listener: RewardAdInteractionListener? = null

    /** its shown eCPM is known once the ad shows */
    val mediationManager = MediationBaseManager()

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    /** no video to play: it reports shown, completed, the reward check and closed, on the main thread */
    fun showRewardVideoAd(activity: Activity) {
        val verified = TTAdSdk.rewardVerified
        val ecpm = TTAdSdk.rewardEcpm
        Handler(Looper.getMainLooper()).post {
            mediationManager.showEcpm = ecpm?.let { MediationAdEcpmInfo(ecpm = it) }
            listener?.onAdShow()
            listener?.onVideoComplete()
            listener?.onRewardVerify(verified, 1, "奖励", if (verified) 0 else 40001, null)
            listener?.onRewardArrived(verified, 0, null)
            listener?.onAdClose()
        }
    }
}

/**
 * This class has no interaction listener, so nothing reports the ad as shown or closed. The ad is
 * a layer added to the caller's content view, not the SDK's own full-screen activity.
 */
class TTFullScreenVideoAd {
    /** the placeholder: a dimmed layer over the activity's content with a coloured "广告" box and a close mark */
    fun showFullScreenVideoAd(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val layer = FrameLayout(activity).apply {
            setBackgroundColor(Color.argb(0x99, 0, 0, 0))
            isClickable = true
        }
        layer.addView(TextView(activity).apply {
            text = "广告"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82))
        }, FrameLayout.LayoutParams(-1, -1).apply { setMargins(64, 240, 64, 240) })
        layer.addView(TextView(activity).apply {
            text = "×"
            textSize = 24f
            setTextColor(Color.WHITE)
            setPadding(24, 8, 24, 8)
            setOnClickListener { content.removeView(layer) }
        }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END).apply { setMargins(0, 160, 48, 0) })
        content.addView(layer, FrameLayout.LayoutParams(-1, -1))
    }
}
