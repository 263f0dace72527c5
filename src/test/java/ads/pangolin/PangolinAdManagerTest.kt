/*
 * Robolectric tests of PangolinAdManager: SDK start, the personal-ads data, the privacy config and
 * the reward callback. Rewards are driven by TTAdSdk.setTestReward, which is reset after each test
 * so no reward carries into the next.
 */
package ads.pangolin

import adconfig.AdConfig
import ads.AdBannerHelper
import adtype.AdPlatform
import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.norbelia.journal.Ui
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PangolinAdManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun noReward() = TTAdSdk.setTestReward(false, null)

    @Test
    fun init_startsTheSdkForTheConfiguredAppId_andAnEmptyAppIdLeavesItUninitialized() {
        // Expects the SDK already initialized when the test begins; an empty GroMore app id then
        // makes init leave it uninitialized.
        assertTrue(PangolinAdManager.isInitialized())
        AdConfig.appIds[AdPlatform.GroMore] = ""
        PangolinAdManager.init(app, false)
        assertFalse(PangolinAdManager.isInitialized())
    }

    @Test
    fun personalAdsData_typeZeroWhenAuthorized_oneWhenNot() {
        // A JSON array whose first object names personal_ads_type, with value 0 when authorized
        // and 1 when not.
        val authorized = JSONArray(PangolinAdManager.buildPersonalAdsData(true)).getJSONObject(0)
        assertEquals("personal_ads_type", authorized.getString("name"))
        assertEquals("0", authorized.getString("value"))
        assertEquals("1", JSONArray(PangolinAdManager.buildPersonalAdsData(false)).getJSONObject(0).getString("value"))
    }

    @Test
    fun privacy_theAdShieldLimitsPersonalAds_andAllowsNoProgrammaticRecommendation() {
        // The same config object is queried before and after, so its answers follow the ad switch
        // at call time.
        val privacy = TTAdSdk.config!!.customController!!.getMediationPrivacyConfig()!!
        assertTrue(privacy.isProgrammaticRecommend())
        assertFalse(privacy.isLimitPersonalAds())
        AdBannerHelper.setAdEnabled(true)
        // Once ads are enabled, programmatic recommendation turns off and personal ads are
        // limited.
        assertFalse(privacy.isProgrammaticRecommend())
        assertTrue(privacy.isLimitPersonalAds())
    }

    private fun rewards(activity: Activity): List<Int> {
        val given = ArrayList<Int>()
        // Collects every amount the callback gives during 300 ms of idling, so a double reward
        // would show as two entries.
        PangolinAdManager.loadRewardVideoAd(activity) { given.add(it) }
        Ui.idle(300)
        return given
    }

    @Test
    fun rewardVideo_givesNothingUnlessRewarded_thenOnceHalfTheEcpmPerMille_atLeastOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Without a test reward set, nothing is given.
        assertEquals(emptyList<Int>(), rewards(activity))
        TTAdSdk.setTestReward(true, "0.5")
        // An eCPM of 0.5 gives 0.5 × 1000 / 2 = 250.
        assertEquals(listOf(250), rewards(activity))
        TTAdSdk.setTestReward(true, "0.001")
        // 0.001 gives 0.5, raised to the minimum of 1; a missing eCPM also gives 1.
        assertEquals(listOf(1), rewards(activity))
        TTAdSdk.setTestReward(true, null)
        assertEquals(listOf(1), rewards(activity))
    }
}
