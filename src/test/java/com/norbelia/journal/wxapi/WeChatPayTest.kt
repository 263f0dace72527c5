/*
 * Robolectric tests of the WeChat entry points. One checks that WXPayEntryActivity turns pay
 * results into toasts and finishes. The other checks that the app registers itself with WeChat
 * when WeChat's refresh broadcast arrives. A WeChat app id is cached in the admin params before
 * each test, so both paths read the same id. Incoming intents carry the message extras the open
 * SDK reads, and WeChat is installed in the package manager for the broadcast test.
 */
package com.norbelia.journal.wxapi

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.norbelia.journal.Ui
import com.norbelia.total.R
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.utils.AdminParamsCache
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeChatPayTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so every entry or receiver created later finds the same app id.
     */
    @Before
    fun cacheTheWeChatAppId() = AdminParamsCache.save(AdminParams(JSONObject().put("pay_wechat_app_id", "wx5e9d2c7a31f04b86")))

    /** a pay result as WeChat sends it */
    private fun fromWeChat(errCode: Int): Intent {
        // PayResp writes its fields, errCode among them, into the bundle that becomes the intent
        // extras.
        val extras = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        val content = "weixin://pay"
        // The same content, SDK version and sending package go both into their own extras and into
        // the checksum call, so changing one means changing both.
        return Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"))
    }

    /**
     * setup runs onCreate, where the entry hands the intent to the SDK and reacts to the response.
     */
    private fun entry(intent: Intent) = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()

    @Test
    fun payEntry_handsTheResultToTheSdk_andReportsUnpaidOrFailed() {
        // A user cancel reports unpaid, and the entry finishes itself.
        var activity = entry(fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL))
        assertEquals(app.getString(R.string.pay_unpaid), Ui.toast())
        assertTrue(activity.isFinishing)
        // Any other error code reports failure.
        entry(fromWeChat(BaseResp.ErrCode.ERR_COMM))
        assertEquals(app.getString(R.string.pay_failed), Ui.toast())
        // A bare error code without the message extras is still answered: the entry toasts failure
        // and finishes.
        activity = entry(Intent().putExtra("_wxapi_baseresp_errcode", 0))
        assertEquals(app.getString(R.string.pay_failed), Ui.toast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun appRegister_registersTheAppWithWeChatWhenItsBroadcastArrives() {
        // the broadcast comes from WeChat: WeChat is on the device, signed with the certificate the SDK checks
        val cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        // The signature is the certificate string read by reflection from the SDK, so the
        // installed package always matches what the SDK checks.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(cert))
        })
        // Sent app-wide; 200 ms of idling lets the receiver run and send its reply.
        app.sendBroadcast(Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        Ui.idle(200)
        // single fails if the register broadcast is missing or sent more than once; its content
        // carries the cached app id.
        val register = shadowOf(app).broadcastIntents.single { it.action == "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER" }
        assertEquals("weixin://registerapp?appid=wx5e9d2c7a31f04b86", register.getStringExtra("_mmessage_content"))
    }
}
