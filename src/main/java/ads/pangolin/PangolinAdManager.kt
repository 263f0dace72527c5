/*
 * Sets up the ad SDK and then loads and shows banner, rewarded video and full-screen interstitial
 * ads. init builds the SDK config from AdConfig, MMKV and device checks, then starts the SDK. Only
 * the start callbacks change sdkInitialized, and every loader returns at once while that flag is
 * false, so loads must follow a successful start. The stored "ad_shield" flag feeds both the
 * personal-ads data string and the privacy controller. Banner loading hands each ad to the
 * interaction and dislike binders, which then manage the container's views and visibility.
 */
package ads.pangolin

import adconfig.AdConfig
import adconfig.NumberUtils
import adtype.AdPlatform
import android.app.Activity
import android.content.Context
import android.media.MediaCodecList
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.R
import com.norbelia.total.pangolin.SplashPangolinActivity
import com.norbelia.total.utils.ActivityNavigator
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.utils.AppInfo
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.DeviceInfoProvider
import com.norbelia.total.utils.ErrorReporter
import com.norbelia.total.utils.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.tencent.mmkv.MMKV
import network.NetworkState
import org.json.JSONArray
import org.json.JSONObject
import toast.ToastHelper

object PangolinAdManager {

    val TAG = "PangolinAds"
    /**
     * Written only through setInitialized and starts false, so each load method does nothing until
     * the SDK start callback reports success; a failed start leaves it false.
     */
    private var sdkInitialized = false
    fun init(
        context: Context,
        isDebug: Boolean
    ) {

        // 初始化 SDK
        val adAppId = AdConfig.getAppId(AdPlatform.GroMore)

        // An empty app id leaves the SDK neither configured nor started. The flag is reset so that
        // an earlier success no longer lets the loaders run.
        if (adAppId == "") {
            sdkInitialized = false
            ErrorReporter.report("穿山甲广告未准备")
            return
        }
        val appName = AppInfo.getAppName(context)

        // The stored "ad_shield" value is passed straight in as the authorized argument, so true
        // gives personal_ads_type "0" and false or absent gives "1". createCustomController reads
        // the same key again on each privacy query.
        val config = TTAdConfig.Builder()
            .appId(adAppId)
            .customController(createCustomController(context))
            .data(buildPersonalAdsData(MMKV.defaultMMKV().decodeBool("ad_shield", false))).apply {
                useTextureView(true)
                this.appName(appName)
                titleBarTheme(1)
                //是否允许sdk展示通知栏提示
                allowShowNotify(true)
                debug(isDebug)
                useMediation(AdConfig.useMediation())
                directDownloadNetworkType(
                    4,
                    6,
                    5,
                    3,
                    2,
                    1
                )
                //是否允许sdk 使用多进程
                supportMultiProcess(true)

                // Each override is a method on this object, so the answers that read the context,
                // device or admin params are computed whenever the SDK calls them rather than
                // captured while the config is built.
                setMediationConfig(object : IMediationConfig {
                    override fun getMediationConfigUserInfoForSegment(): MediationConfigUserInfoForSegment? {
                        return null
                    }

                    override fun getOpensdkVer(): String {
                        return "5.9.0.8"
                    }

                    /**
                     * 是否打开穿山甲的测试模式
                     */
                    override fun isOpenAdnTest(): Boolean {
                        return isDebug
                    }

                    override fun getHttps(): Boolean {
                        return true
                    }

                    override fun getPublisherDid(): String {
                        return DeviceInfoProvider.getDeviceId(context)
                    }

                    override fun getLocalExtra(): Map<String, Any>? {
                        return null
                    }

                    override fun getCustomLocalConfig(): JSONObject? {
                        return null
                    }

                    override fun isWxInstalled(): Boolean {
                        // True only if the package named here is installed on the device, as
                        // checked by ActivityNavigator.
                        return ActivityNavigator.isAppInstalled(context, "com.tencent.mm")
                    }

                    override fun wxAppId(): String {
                        val params = AdminParamsCache.getAdminParams()
                        // Falls back to an empty string when no admin params are cached or the id
                        // field is null.
                        return params?.pay_wechat_app_id ?: ""
                    }

                    override fun isSupportSplashZoomout(): Boolean {
                        return false
                    }

                    override fun isSupportH265(): Boolean {
                        // Walks every codec the device lists and skips encoders. It returns true
                        // at the first decoder whose supported types include the HEVC MIME type,
                        // compared case-insensitively; if none matches it returns false.
                        val codecCount = MediaCodecList.getCodecCount()
                        for (i in 0 until codecCount) {
                            val codecInfo = MediaCodecList.getCodecInfoAt(i)
                            if (!codecInfo.isEncoder) {
                                val types = codecInfo.supportedTypes
                                for (type in types) {
                                    if (type.equals("video/hevc", ignoreCase = true)) {
                                        return true
                                    }
                                }
                            }
                        }
                        return false
                    }
                })
            }
            .build()
        // The SDK is configured here and started next. The initialized flag changes only inside
        // the start callbacks, never directly in init.
        TTAdSdk.init(
            context,
            config
        )
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                setInitialized(true)
                AppLogger.debug(TAG, "初始化成功")
            }

            override fun fail(code: Int, msg: String?) {
                setInitialized(false)
                ErrorReporter.report("穿山甲广告初始化失败 失败code:${code} 失败原因 :$msg ${Thread.currentThread()}")
            }
        })
    }

    /**
     * Supplies the privacy controller given to the SDK config. Its answers follow the current
     * "ad_shield" value rather than the one read when init built the data string.
     */
    private fun createCustomController(context: Context): TTCustomController {
        return object : TTCustomController() {
            /**
             * Reads "ad_shield" from MMKV on every call rather than caching it, so both answers
             * follow the current stored value: with it on, personal ads are limited and
             * programmatic recommendation is not allowed.
             */
            override fun getMediationPrivacyConfig(): MediationPrivacyConfig? {
                return object : MediationPrivacyConfig() {
                    override fun isProgrammaticRecommend(): Boolean {
                        return !MMKV.defaultMMKV().decodeBool("ad_shield", false)
                    }

                    override fun isLimitPersonalAds(): Boolean {
                        return MMKV.defaultMMKV().decodeBool("ad_shield", false)
                    }
                }
            }
        }
    }

    /**
     * Lets callers outside this object check the state; the loaders here read the field directly.
     */
    fun isInitialized(): Boolean = sdkInitialized
    fun setInitialized(value: Boolean) {
        sdkInitialized = value
    }

    /**
     * Builds a config that holds only the personal-ads data entry and passes it to updateAdConfig.
     * Consent changes after init therefore use the same JSON format that init uses.
     */
    fun updatePersonalAdsConfig(authorized: Boolean) {
        // 更新 TTAdConfig
        val config = TTAdConfig.Builder()
            .data(buildPersonalAdsData(authorized))
            .build()

        TTAdSdk.updateAdConfig(config)
    }

    /**
     * Produces a one-element JSON array: authorized = true gives
     * [{"name":"personal_ads_type","value":"0"}], and false gives value "1". On any exception
     * during the JSON build it prints the stack trace and returns an empty string.
     */
    fun buildPersonalAdsData(authorized: Boolean): String {
        val personalAdsType = if (authorized) "0" else "1"
        return try {
            val jsonArray = JSONArray()
            val item = JSONObject()

            item.put("name", "personal_ads_type")
            item.put("value", personalAdsType)

            jsonArray.put(item)
            jsonArray.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Only writes the eCPM fields to the debug log; it does not affect ad flow or reward amounts.
     */
    private fun logEcpmInfo(ecpmInfo: MediationAdEcpmInfo) {
        ecpmInfo.let {
            AppLogger.debug("logEcpmInfo", "EcpmInfo: \n" +
                    "SdkName: ${it.sdkName},\n" +
                    "CustomSdkName: ${it.customSdkName},\n" +
                    "SlotId: ${it.slotId},\n" +
                    "Ecpm: ${it.ecpm},\n" +
                    "ReqBiddingType: ${it.reqBiddingType},\n" +
                    "ErrorMsg: ${it.errorMsg},\n" +
                    "RequestId: ${it.requestId},\n" +
                    "RitType: ${it.ritType},\n" +
                    "AbTestId: ${it.abTestId},\n" +
                    "ScenarioId: ${it.scenarioId},\n" +
                    "SegmentId: ${it.segmentId},\n" +
                    "Channel: ${it.channel},\n" +
                    "SubChannel: ${it.subChannel},\n" +
                    "customData: ${it.customData}")
        }
    }

    /**
     * Logs nothing when showEcpm is null.
     */
    fun reportShowEcpm(mediationManager: MediationBaseManager) {
        mediationManager.showEcpm?.let {
            logEcpmInfo(it)
        }
    }

    fun getSplashActivityClass(): Class<*> = SplashPangolinActivity::class.java

    fun loadBannerAd(
        context: FragmentActivity,
        container: FrameLayout,
        space: Int
    ) {
        // Returns silently until the SDK start succeeds; an empty banner id is reported instead.
        if (!sdkInitialized) return
        val adId =
            AdConfig.getBannerAdId()
        if (adId == "") {
            ErrorReporter.report("穿山甲Banner广告位id为空1")
            return
        }

        val screenWidth = ScreenUtils.getScreenWidth(context)
        val horizontalSpace = ScreenUtils.dp2px(space)
        val adWidth = screenWidth - horizontalSpace
        // A margin as wide as the screen or wider would give a zero or negative size, so no
        // request is made.
        if (adWidth <= 0) return
        // Keeps a 4:1 box with integer division. Example: a 1080 px screen with a 72 px margin
        // gives adWidth 1008 and adHeight 1008 * 90 / 360 = 252.
        val adHeight = adWidth * 90 / 360

        // The same width and height serve as both the image and the express-view accepted sizes,
        // so the rendered banner targets the box computed above.
        val adSlot = AdSlot.Builder()
            .setCodeId(adId)
            .setImageAcceptedSize(adWidth, adHeight)
            .setExpressViewAcceptedSize(
                adWidth.toFloat(), adHeight.toFloat()
            )
            .build()
        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(i: Int, s: String) {
                AppLogger.debug(TAG, "Callback --> onError: $i, $s")
                // Clears any earlier banner so a failed reload does not leave a stale ad, but
                // leaves visibility unchanged.
                container.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                AppLogger.debug(TAG, "onNativeExpressAdLoad")
                if (ads.isEmpty()) {
                    AppLogger.debug(TAG, "null????")
                    return
                }
                // Only the first ad returned is used; any others in the list are ignored.
                val ad = ads.get(0)
                val adView = ad.expressAdView

                container.visibility = View.VISIBLE // 显示Banner
                container.removeAllViews() // 先清除旧广告
                // An already built view is attached at once, but it stays blank until render():
                // onRenderSuccess then attaches the rendered view. The listener is bound first so
                // that it hears the render.
                if (adView != null) {
                    container.addView(adView)
                }
                bindInteractionListener(ad, container)
                bindDislikeCallback(ad, context, container)
                ad.render()
            }
        })
    }

    /**
     * onRenderSuccess replaces whatever the container holds with the rendered view and makes it
     * visible. Render failures are only logged, so any view added at load time stays in place.
     */
    fun bindInteractionListener(ad: TTNativeExpressAd, container: FrameLayout) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, i: Int) {
                AppLogger.debug(TAG, "onAdClicked$i")
            }

            override fun onAdShow(view: View?, i: Int) {
                AppLogger.debug(TAG, "onAdShow$i")
            }

            override fun onRenderFail(
                view: View?,
                msg: String?,
                code: Int
            ) {
                AppLogger.debug(TAG, "onRenderFail msg:$msg code $code")
            }

            override fun onRenderSuccess(
                view: View?,
                width: Float,
                height: Float
            ) {
                AppLogger.debug(TAG, " onRenderSuccess width:$width  height:$height ")
                container.visibility = View.VISIBLE
                container.removeAllViews()
                container.addView(view)
            }
        })
    }

    /**
     * The dislike dialog is tied to the given activity. Choosing a reason empties and hides the
     * container, while showing or cancelling the dialog changes nothing.
     */
    fun bindDislikeCallback(ad: TTNativeExpressAd, activity: FragmentActivity, container: FrameLayout) {
        ad.setDislikeCallback(
            activity,
            object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {

                }

                override fun onSelected(
                    position: Int,
                    value: String,
                    enforce: Boolean
                ) {
                    AppLogger.debug(TAG, "点击 $value")
                    // 隐藏 banner
                    container.removeAllViews()
                    NetworkState.update(activity)
                    // GONE rather than INVISIBLE frees the banner's layout space; the next
                    // successful load sets it back to VISIBLE.
                    container.visibility = View.GONE

                    if (enforce) {
                        AppLogger.debug(TAG, "ativeExpressActivity 模版信息流 sdk强制移除View")
                    }
                }

                override fun onCancel() {
                    AppLogger.debug(TAG, "点击取消")
                }
            })
    }

    /**
     * Loads a rewarded video sized to the whole screen and shows it as soon as it loads, then
     * attaches the listener that decides the reward. onReward receives half the shown eCPM times
     * 1000, with a minimum of 1, or the default of 1 when no eCPM is parsed. Load errors are
     * reported but never call onReward.
     */
    fun loadRewardVideoAd(activity: Activity, onReward: (Int) -> Unit) {
        // One flag is shared by onRewardVerify and onRewardArrived, so onReward runs at most
        // once per load even if both callbacks report a valid reward.
        var rewardSent = false // 标志变量，用于追踪是否已经发放奖励
        // This is the amount passed to onReward when no usable ecpm is reported.
        var rewardValueFromAPI = 1
        // Returns silently if the SDK is not ready, so onReward is never called.
        if (!sdkInitialized) return
        val adId =
            AdConfig.getRewardAdId()
        // Unlike the banner and interstitial paths, a missing id here also shows a toast to the
        // user.
        if (adId.equals("")) {
            ErrorReporter.report("穿山甲激励视频广告位id为空")
            ToastHelper.show(R.string.reward_ad_unavailable)
            return
        }
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        // The express size is the full screen width and height, in whatever units ScreenUtils
        // returns.
        val adSlot: AdSlot =
            AdSlot.Builder()
                .setCodeId(adId)
                .setOrientation(1)
                .setMediationAdSlot(MediationAdSlot.Builder().build())
                .setExpressViewAcceptedSize(
                    ScreenUtils.getScreenWidth(activity)
                        .toFloat(),
                    ScreenUtils.getScreenHeight(activity).toFloat()
                ).build()

        adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onRewardVideoCached() {
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                AppLogger.debug(TAG, "Callback --> onRewardVideoCached")
            }


            override fun onError(i: Int, s: String) {
                AppLogger.debug(TAG, "Callback --> onError: $i, $s")
                ErrorReporter.report("穿山甲激励视频广告加载失败 失败code:$i 失败原因 :$s")
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                AppLogger.debug(TAG, "Callback --> onRewardVideoAdLoad")

                ad.showRewardVideoAd(activity)

                //激励视频上证回调
                ad.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        //激励视频广告页面展示
                        // 获取收益信息: the shown eCPM is known once the ad shows
                        reportShowEcpm(ad.mediationManager)

                        // A null or non-numeric eCPM string keeps the current amount, which is 1
                        // unless an earlier onAdShow already changed it.
                        val ecpm = ad.mediationManager.showEcpm?.ecpm?.toDoubleOrNull()
                        if (ecpm != null) {
                            val incentiveAmount = NumberUtils.toDouble(ecpm) * 1000
                            // The amount is fixed here when the ad shows, before the reward
                            // callbacks can fire.
                            rewardValueFromAPI = (incentiveAmount / 2).toInt().coerceAtLeast(1)
                        }
                    }

                    override fun onAdVideoBarClick() {
                        //激励视频广告页面点击
                    }

                    override fun onAdClose() {
                        //激励视频广告关闭
                    }

                    override fun onVideoComplete() {
                        //激励视频广告播放完成
                    }

                    override fun onVideoError() {
                        //激励视频广告加载出错
                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?,
                        code: Int,
                        msg: String?
                    ) {
                        // An unverified result is ignored here, so a later valid onRewardArrived
                        // can still pay out.
                        if (rewardVerify && !rewardSent) {
                            onReward(rewardValueFromAPI)
                            rewardSent = true
                            // 标记为已发放
                        }
                    }

                    override fun onRewardArrived(
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle?
                    ) {
                        // Mirrors onRewardVerify: whichever valid callback comes first pays out,
                        // using the amount current at that moment.
                        if (isRewardValid && !rewardSent) {
                            onReward(rewardValueFromAPI)
                            rewardSent = true
                        }
                    }

                    override fun onSkippedVideo() {
                        AppLogger.debug(TAG, "onSkippedVideo")
                        //用户在激励视频广告开始播放后即关闭
                        try {
                            // Skipping grants no reward. Any exception from the network-state
                            // refresh is printed and swallowed here.
                            NetworkState.update(activity)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        })
    }

    /** 插屏广告（新插屏走全屏视频接口），加载后即展示在 activity 上 */
    fun loadInsertAd(activity: Activity) {
        // Like the other loaders, returns silently until the SDK start has succeeded, while an
        // empty id is reported.
        if (!sdkInitialized) return
        val adId = AdConfig.getInsertAdId()
        if (adId == "") {
            ErrorReporter.report("穿山甲插屏广告位id为空")
            return
        }
        val adSlot = AdSlot.Builder()
            .setCodeId(adId)
            .setOrientation(1)
            .setMediationAdSlot(MediationAdSlot.Builder().build())
            .build()
        // Creates a new native loader on each call, as the other load methods do.
        TTAdSdk.getAdManager().createAdNative(activity)
            .loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(i: Int, s: String) {
                    ErrorReporter.report("穿山甲插屏广告加载失败 失败code:$i 失败原因 :$s")
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                    // No interaction listener is attached, so close, click and skip events on this
                    // ad are not observed.
                    ad.showFullScreenVideoAd(activity)
                }

                override fun onFullScreenVideoCached() {
                }
            })
    }
}
