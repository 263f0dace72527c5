/*
 * Entry point for ads on a page: each call first checks the "ad_shield" MMKV switch or whether
 * reward ads are ready, then hands the work to PangolinAdManager. setAdEnabled writes the switch,
 * and every call reads it again, so a change applies to the next banner or interstitial request.
 */
package ads

import ads.pangolin.PangolinAdManager
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.R
import com.tencent.mmkv.MMKV
import adconfig.AdConfig
import toast.ToastUtils
import config.AppConfig

/** 页面里的广告入口 */
object AdBannerHelper {
    /** banner 左右共留的边距（dp） */
    private const val BANNER_SPACE = 16

    /** 用户在广告设置里关闭广告（"ad_shield"）时不加载 */
    fun showBanner(activity: FragmentActivity, container: FrameLayout) {
        if (MMKV.defaultMMKV().decodeBool("ad_shield", false)) {
            // Clearing and hiding the container also removes a banner that was shown before ads
            // were switched off.
            container.removeAllViews()
            container.visibility = View.GONE
            return
        }
        PangolinAdManager.loadBannerAd(activity, container, BANNER_SPACE)
    }

    /** 插屏广告，盖在页面上；同样遵从 "ad_shield" */
    fun showInsertAd(activity: FragmentActivity) {
        if (MMKV.defaultMMKV().decodeBool("ad_shield", false)) return
        PangolinAdManager.loadInsertAd(activity)
    }

    /** 关于页是否有分享入口（随应用发布的设置） */
    fun shouldShowShare(): Boolean =
        AppConfig.context.resources.getBoolean(R.bool.share_enabled)

    /** 广告设置：[shield] 为新的 "ad_shield"（true 即关闭广告），存入 MMKV，并像启动时一样交给广告 SDK */
    fun setAdEnabled(shield: Boolean) {
        MMKV.defaultMMKV().q("ad_shield", shield)
        // The same shield value is passed on, so true here also means ads are turned off.
        PangolinAdManager.updatePersonalAdsConfig(shield)
    }

    /** 激励视频能播：广告 SDK 已就绪且配置了激励视频广告位 */
    fun isRewardAdEnabled(): Boolean = PangolinAdManager.isInitialized() && AdConfig.getRewardAdId().isNotEmpty()

    /** 播放激励视频，拿到奖励后调用 [onUnlockAd]；[toastIfUnavailable]：播不了时是否提示 */
    fun playRewardVideo(activity: Activity, toastIfUnavailable: Boolean, onUnlockAd: () -> Unit) {
        // Both conditions are needed: an initialized SDK with an empty reward id still refuses,
        // and so does a configured id before the SDK is ready.
        if (!isRewardAdEnabled()) {
            if (toastIfUnavailable) ToastUtils.show(R.string.ad_unavailable)
            return
        }
        PangolinAdManager.loadRewardVideoAd(activity) { onUnlockAd() }
    }
}
