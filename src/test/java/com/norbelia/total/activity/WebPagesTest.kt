/*
 * Robolectric tests of the two web page activities, which read a title extra and a url extra. The
 * first test keeps one WebViewAcitivity through new intents and back presses, checked against the
 * shadow WebView's history. The second makes the app debuggable so that a toolbar click copies the
 * url, and checks the insert ad asked for by show_insert_id.
 */
package com.norbelia.total.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.view.KeyEvent
import android.widget.TextView
import com.norbelia.journal.Ui
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * With no url the extra is still put, holding null.
     */
    private fun page(title: String, url: String? = null) = Intent().putExtra("title", title).putExtra("url", url)

    private fun back(activity: Activity) = activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun webPage_loadsTheUrl_newIntentLoadsItsUrl_backWalksTheHistoryThenCloses() {
        val controller = Robolectric.buildActivity(WebViewAcitivity::class.java, page("示例", "https://a.test/")).setup()
        val activity = controller.get()
        val web = shadowOf(activity.mWebView)
        assertEquals("示例", activity.mToolbar.title)
        assertEquals("https://a.test/", web.lastLoadedUrl)

        controller.newIntent(page("第二页", "https://b.test/"))
        assertEquals("第二页", activity.mToolbar.title)
        assertEquals("https://b.test/", web.lastLoadedUrl)
        // A new intent without a url loads nothing new, so b.test stays the last url loaded.
        controller.newIntent(page("无网址"))
        assertEquals("https://b.test/", web.lastLoadedUrl)

        // The shadow can go back while it holds more than one entry, and each goBack drops one. So
        // the first press goes back, and the second finds nothing behind it and closes the
        // activity.
        web.pushEntryToHistory("https://a.test/")
        web.pushEntryToHistory("https://b.test/")
        back(activity)
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
        back(activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun x5Page_loadsTheUrl_debugToolbarClickCopiesIt_andShowsTheInsertAd() {
        // The flag is set before the activity is built, so it is already in place whenever the
        // activity reads the application's flags.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val intent = page("X5", "https://x5.test/").putExtra("show_insert_id", true)
        val activity = Robolectric.buildActivity(WebViewX5Acitivity::class.java, intent).setup().get()
        assertEquals("https://x5.test/", shadowOf(activity.mX5WebView).lastLoadedUrl)

        activity.mToolbar.performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("https://x5.test/", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("已复制", Ui.toast())

        Ui.idle()
        assertTrue("广告" in Ui.texts(activity))
        // The last match is taken because more than one × may be on screen.
        Ui.views(activity.window.decorView).last { it is TextView && it.text == "×" }.performClick()
        assertFalse("广告" in Ui.texts(activity))
    }
}
