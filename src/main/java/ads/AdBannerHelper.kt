package ads

import ads.pangolin.PangolinAdManager
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.tencent.mmkv.MMKV

/** 页面里的广告入口 */
object AdBannerHelper {
    /** banner 左右共留的边距（dp） */
    private const val BANNER_SPACE = 16

    /** 用户在广告设置里关闭广告（"ad_shield"）时不加载 */
    fun showBanner(activity: FragmentActivity, container: FrameLayout) {
        if (MMKV.defaultMMKV().decodeBool("ad_shield", false)) {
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

    /** 激励视频能播：广告 SDK 已就绪且配置了激励视频广告位 */
    fun isRewardAdEnabled(): Boolean = PangolinAdManager.isInitialized() && adconfig.AdConfig.getRewardAdId().isNotEmpty()

    /** 播放激励视频，拿到奖励后调用 [onUnlockAd]；[toastIfUnavailable]：播不了时是否提示 */
    fun playRewardVideo(activity: android.app.Activity, toastIfUnavailable: Boolean, onUnlockAd: () -> Unit) {
        if (!isRewardAdEnabled()) {
            if (toastIfUnavailable) toast.ToastUtils.show(com.norbelia.total.R.string.ad_unavailable)
            return
        }
        PangolinAdManager.loadRewardVideoAd(activity) { onUnlockAd() }
    }
}
