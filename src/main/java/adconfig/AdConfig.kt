/*
 * Holds ad ids that load reads from resources once, when App.onCreate calls it at startup. The
 * getters then give these ids to the ad code, such as the reward check in AdBannerHelper.
 */
package adconfig

import adtype.AdPlatform
import android.content.Context
import com.norbelia.journal.R

/** 广告位配置，启动时从 res/values/ad_config.xml 读入 */
object AdConfig {
    val appIds = HashMap<AdPlatform, String>()
    /**
     * Every id stays "" until load runs, and isRewardAdEnabled reads "" as not configured.
     */
    private var bannerAdId = ""
    private var rewardAdId = ""
    private var insertAdId = ""
    private var mediation = false

    fun load(context: Context) {
        appIds[AdPlatform.GroMore] = context.getString(R.string.ad_gromore_app_id)
        mediation = context.resources.getBoolean(R.bool.ad_use_mediation)
        bannerAdId = context.getString(R.string.ad_banner_id)
        rewardAdId = context.getString(R.string.ad_reward_id)
        insertAdId = context.getString(R.string.ad_insert_id)
    }

    /** 未配置的平台为 "" */
    fun getAppId(platform: AdPlatform): String = appIds[platform] ?: ""

    fun useMediation(): Boolean = mediation

    fun getBannerAdId(): String = bannerAdId

    fun getRewardAdId(): String = rewardAdId

    fun getInsertAdId(): String = insertAdId
}
