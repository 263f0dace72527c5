/*
 * Drives the about screen under Robolectric against a local backend that is started before each
 * test and stopped after it. The tests check how admin parameters are fetched, cached and
 * rendered, how the build channel, the VIP flag and the network state hide or show rows, and where
 * each row's click leads. open builds a new activity every time, so a test can change the cache,
 * the channel or the gate and then reopen to see the new state.
 */
package com.norbelia.total.activity

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.norbelia.journal.Ui
import com.norbelia.total.R
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.VipInfo
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.utils.FeatureGate
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = Ui.backend()
    }

    @After
    fun stopBackend() {
        backend.stop()
        // The gate's state outlives the activity, so saving an empty VipInfo here makes every
        // later test start as non-VIP.
        FeatureGate.saveVipInfo(VipInfo(JSONObject()))
    }

    /**
     * setup runs create, start and resume, and visible attaches the window, so the visibility and
     * click checks see a laid-out screen.
     */
    private fun open() = Robolectric.buildActivity(AGAboutActivity::class.java).setup().visible().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    private fun cache(json: String) = AdminParamsCache.cacheParams(AdminParams(JSONObject(json)))

    // the host leaves the manifest's meta-data out of applicationInfo
    private fun channel(name: String) = Ui.channel(name)

    /**
     * Lets queued main-thread work run after the click, then pops the next started activity, so
     * each call uses up one intent; it returns null when the click started nothing.
     */
    private fun click(a: Activity, id: Int): Intent? {
        a.findViewById<View>(id).performClick()
        Ui.idle()
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun about_loadsParamsFromTheBackend_cachesThem_andFillsTheScreen() {
        val a = open()
        // The params arrive asynchronously, so the test waits for the registration row and then
        // checks that the same fetch also filled the cache.
        assertTrue(Ui.idleUntil { text(a, R.id.tvRegistrationNumber) == "京ICP备2026000001号-3A" })
        assertEquals("https://journal.example/help", AdminParamsCache.getCachedParams()!!.help_url)
        assertEquals("记事本", text(a, R.id.tvAppName))
        assertEquals("版本 1.0 (1)", text(a, R.id.tvVersion))
        assertTrue(shown(a, R.id.tvHelp))
    }

    @Test
    fun about_loadErrorShowsAToast() {
        // With the backend down and nothing cached, the fetch fails, the network error toast
        // appears and the cache stays null.
        backend.stop()
        open()
        assertTrue(Ui.idleUntil { Ui.toast() == app.getString(R.string.network_error) })
        assertNull(AdminParamsCache.getCachedParams())
    }

    @Test
    fun about_cachedParamsFetchNothing_numberOrAliasByTheAliasSetting() {
        // The backend is stopped, so everything shown must come from the cache; the missing toast
        // shows that no fetch was tried.
        backend.stop()
        cache("""{"registration_number":"A号","registration_number_alias":"B号"}""")
        val a = open()
        Ui.idle()
        assertNull(Ui.toast())
        assertEquals("A号", text(a, R.id.tvRegistrationNumber))
        // The cached params have no help_url, so the help row and its divider both stay hidden.
        assertFalse(shown(a, R.id.tvHelp) || shown(a, R.id.dividerHelp))
        // With use_registration_alias true the row shows the alias. Without the flag, or without
        // an alias, it shows the plain number, and with neither field the row is hidden.
        cache("""{"registration_number":"A号","registration_number_alias":"B号","use_registration_alias":true}""")
        assertEquals("B号", text(open(), R.id.tvRegistrationNumber))
        cache("""{"registration_number":"A号"}""")
        assertEquals("A号", text(open(), R.id.tvRegistrationNumber))
        cache("{}")
        assertFalse(shown(open(), R.id.tvRegistrationNumber))
    }

    @Test
    fun about_restrictedChannelHidesVersionInfo_privacyFollowsNetworkOrGate() {
        cache("""{"registration_number":"A号"}""")
        // Default channel, no VIP and no internet capability: the privacy row is hidden.
        assertFalse(shown(open(), R.id.mSiCPrivacy))
        channel("huawei")
        FeatureGate.saveVipInfo(VipInfo(JSONObject().put("vip_status", true)))
        val a = open()
        assertFalse(shown(a, R.id.tvVersionInfo) || shown(a, R.id.tvCopyright) || shown(a, R.id.tvRegistrationNumber))
        assertTrue(shown(a, R.id.mSiCPrivacy))
        // With VIP cleared, the privacy row must now come from the active network reporting the
        // internet capability.
        FeatureGate.saveVipInfo(VipInfo(JSONObject()))
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
        assertTrue(shown(open(), R.id.mSiCPrivacy))
    }

    @Test
    fun about_entriesOpenWhatTheirNamesSay() {
        channel("xiaomi") // has the report entry
        cache("""{"help_url":"https://journal.example/help","download_url":"https://journal.example/download"}""")
        val a = open()
        // Share starts a chooser, so the real send intent is read from its EXTRA_INTENT. Its text
        // joins the app name with the cached download_url.
        val send = click(a, R.id.tvShare)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("推荐你试试「记事本」 https://journal.example/download", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("market://details?id=com.norbelia.journal", click(a, R.id.tvRate)!!.dataString)
        assertEquals(AGFeedBackActivity::class.java.name, click(a, R.id.tvFeedback)!!.component!!.className)
        assertEquals(AGContactActivity::class.java.name, click(a, R.id.mSiCContact)!!.component!!.className)
        // Each web row opens the in-app web view with its address in the "url" extra. The help row
        // takes that address from the cached params, and the others take it from string resources.
        mapOf(R.id.tvHelp to "https://journal.example/help", R.id.mSiCChangelog to app.getString(R.string.changelog_url),
            R.id.mSiCPrivacy to app.getString(R.string.privacy_policy_url),
            R.id.mSiCReportComplaints to app.getString(R.string.report_url), R.id.tvDonate to app.getString(R.string.donate_url),
        ).forEach { (id, url) ->
            assertEquals(url, click(a, id)!!.apply { assertEquals(WebViewAcitivity::class.java.name, component!!.className) }.getStringExtra("url"))
        }
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, click(a, R.id.mSiCLanguage)!!.action)
        assertEquals(app.getString(R.string.website_url), click(a, R.id.tvWebsite)!!.dataString)
        // These three rows open dialogs rather than activities, so the result is read from the
        // window's texts, not from a started intent.
        click(a, R.id.tvVersion)
        assertTrue(app.getString(R.string.license_text) in Ui.texts(a))
        click(a, R.id.tvVersionInfo)
        // The format arguments are the app name, the version name, the version code as a Long and
        // the package name.
        assertTrue(app.getString(R.string.version_info_text, "记事本", "1.0", 1L, "com.norbelia.journal") in Ui.texts(a))
        click(a, R.id.tvCopyright)
        assertTrue(app.getString(R.string.copyright_text, "记事本") in Ui.texts(a))
    }

    @Test
    fun about_update_offersANewerVersion_elseSaysCurrent_restrictedChannelShares() {
        cache("{}")
        val a = open()
        a.findViewById<View>(R.id.tvUpdate).performClick()
        // The server's version_code equals the installed code of 1, so the check reports the
        // latest version.
        assertTrue(Ui.idleUntil { Ui.toast() == app.getString(R.string.update_latest) })
        // Raising the server's version_code to 2 makes the next check offer 1.1, and accepting the
        // offer opens the download_url.
        backend.apps.getJSONObject("com.norbelia.journal").getJSONObject("admin_params").put("version_code", 2).put("version_name", "1.1")
        a.findViewById<View>(R.id.tvUpdate).performClick()
        assertTrue(Ui.idleUntil { app.getString(R.string.update_message, "1.1") in Ui.texts(a) })
        Ui.tap(a, app.getString(R.string.update_ok))
        assertEquals("https://journal.example/download", shadowOf(a).nextStartedActivity.dataString)
        // On a restricted channel the update row starts a chooser instead of checking the server.
        channel("huawei")
        assertEquals(Intent.ACTION_CHOOSER, click(a, R.id.tvUpdate)!!.action)
    }
}
