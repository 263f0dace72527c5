/*
 * Exercises the more-functions screen and the ad setting screen under Robolectric, with a local
 * backend for each test. open sets the build channel before building the activity, because the
 * channel decides which rows appear and where the market row leads. install registers a launcher
 * activity for a package, which turns rows that would open a store page into rows that launch that
 * package. The ad test flips a flag that MMKV persists, through a confirm dialog. It checks that
 * the flag reaches the ad SDK config, a reopened switch and the more-functions screen.
 */
package com.norbelia.total.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import backend.BackendServer
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.norbelia.journal.Ui
import com.norbelia.total.R
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdSettingAndMoreFunctionsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = Ui.backend()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun open(channel: String = "official"): Activity {
        Ui.channel(channel)
        return Robolectric.buildActivity(AGMoreFunctionActivity::class.java).setup().visible().get()
    }

    /**
     * Some rows start their activity only after async work, so this waits for a start and returns
     * null if none comes.
     */
    private fun click(a: Activity, id: Int): Intent? {
        a.findViewById<View>(id).performClick()
        return if (Ui.idleUntil { shadowOf(a).peekNextStartedActivity() != null }) shadowOf(a).nextStartedActivity else null
    }

    /**
     * Once a launcher activity is registered for the package, the rows are expected to launch it
     * instead of opening the store or a download page.
     */
    private fun install(pkg: String) = shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } })

    @Test
    fun moreFunctions_showTheBanner_openWeatherAndCurrency_marketHiddenByChannel() {
        val a = open()
        // The banner is found by its label text in the view tree.
        assertTrue("广告" in Ui.texts(a))
        // The weather app is not installed yet, so the row opens its store page.
        assertEquals("market://details?id=com.system.android.weather", click(a, R.id.llWeatherLocation)!!.dataString)
        install("com.system.android.weather")
        assertEquals("com.system.android.weather", click(a, R.id.llWeatherLocation)!!.component!!.packageName)
        assertEquals(AGCurrencyActivity::class.java.name, click(a, R.id.llCurrency)!!.component!!.className)
        assertEquals(View.GONE, open("huawei").findViewById<View>(R.id.llMarket).visibility)
    }

    @Test
    fun market_directAppStore_storeChannelStorePage_elseOpensOrInstallsTheMarket() {
        // A direct channel uses a selector with CATEGORY_APP_MARKET, and a store channel opens
        // this app's store page. Any other channel opens the market's web download page until that
        // package is installed, and after that it launches the package.
        assertTrue(Intent.CATEGORY_APP_MARKET in click(open("direct"), R.id.llMarket)!!.selector!!.categories)
        assertEquals("market://details?id=com.norbelia.journal", click(open("tencent"), R.id.llMarket)!!.dataString)
        val other = open("other")
        assertEquals("https://market.example/download", click(other, R.id.llMarket)!!.dataString)
        install("com.norbelia.market")
        assertEquals("com.norbelia.market", click(other, R.id.llMarket)!!.component!!.packageName)
    }

    private fun openAdSetting() = Robolectric.buildActivity(AGADSettingActivity::class.java).setup().visible().get()

    /**
     * Reads the stored flag straight from MMKV, with false as the default, so the test sees
     * exactly what the screen saved.
     */
    private fun shield() = MMKV.defaultMMKV().decodeBool("ad_shield", false)

    @Test
    fun adSwitch_onUnlessShielded_turningOffAsksThenKeepsAdsOff_turningOnAsksNothing() {
        val a = openAdSetting()
        val switch = a.findViewById<SwitchCompat>(R.id.adSwitch)
        val row = a.findViewById<View>(R.id.adSwitchLayout)
        // No shield flag is stored, so ads start switched on.
        assertTrue(switch.isChecked)

        row.performClick()
        Ui.idle()
        // Cancelling the dialog leaves both the switch and the stored flag unchanged.
        Ui.tap(a, app.getString(R.string.close_ad_cancel))
        assertTrue(switch.isChecked)
        assertFalse(shield())

        row.performClick()
        Ui.idle()
        assertTrue(app.getString(R.string.close_ad_message) in Ui.texts(a))
        Ui.tap(a, app.getString(R.string.close_ad_ok))
        assertFalse(switch.isChecked)
        assertTrue(shield())
        assertFalse(app.getString(R.string.close_ad_message) in Ui.texts(a))
        // Confirming also pushes an entry with value "0" into the ad SDK's config data.
        assertTrue(TTAdSdk.config!!.data!!.contains("\"value\":\"0\""))
        // A new instance reads the stored flag, so its switch starts off.
        assertFalse(openAdSetting().findViewById<SwitchCompat>(R.id.adSwitch).isChecked)
        val more = open()
        Ui.idle()
        // While ads are shielded, the more-functions screen hides its about row.
        assertEquals(View.GONE, more.findViewById<View>(R.id.flAbout).visibility)

        // Switching ads back on asks nothing: one click clears the flag and no dialog appears.
        row.performClick()
        Ui.idle()
        assertTrue(switch.isChecked)
        assertFalse(shield())
        assertFalse(app.getString(R.string.close_ad_message) in Ui.texts(a))
    }
}
