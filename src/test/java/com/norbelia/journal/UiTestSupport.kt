/*
 * Test helpers that advance the Robolectric main looper in small steps with short real sleeps, so
 * posted work and background threads both progress. They find views by walking the whole window
 * tree and take the last matching shown view, which is the one added latest, such as a dialog over
 * the screen. They also set the release-channel meta-data and start the backend with the
 * server_url setting pointing at it.
 */
package com.norbelia.journal

import android.app.Activity
import android.os.Bundle
import backend.BackendServer
import com.tencent.mmkv.MMKV
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Drives screens the way a user does: idles the main looper, finds views on screen, picks menu items. */
object Ui {
    /** runs posted work and animations for [ms] of the app's clock, with real time for background decodes */
    fun idle(ms: Long = 1000) {
        // 100 ms steps: idle(300) runs three steps with about 15 ms of real sleep, and anything
        // under 100 ms runs nothing.
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** idles until [done] holds, giving background work (HTTP, uploads) real time; false on timeout */
    fun idleUntil(timeoutMs: Long = 8000, done: () -> Boolean): Boolean {
        // The deadline uses the wall clock, not the looper clock, because background work runs in
        // real time.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        // One last check after the deadline, so work that finished during the final sleep still
        // counts.
        return done()
    }

    /** taps the shown text (a dialog's button) */
    fun tap(activity: Activity, text: String) {
        // Throws NoSuchElementException if no shown TextView has that text; last picks the latest
        // added one, e.g. a dialog button over a screen label with the same text.
        views(activity.window.decorView).last { it is TextView && it.isShown && it.text.toString() == text }.performClick()
        idle()
    }

    /**
     * Depth-first with each parent before its children, root included. Hidden views are listed
     * too, so callers filter on isShown.
     */
    fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** the shown view with that id, last added first (a dialog above the screen) */
    fun <T : View> find(activity: Activity, id: Int): T {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
        // uses the result.
        @Suppress("UNCHECKED_CAST")
        return views(activity.window.decorView).last { it.id == id && it.isShown } as T
    }

    fun texts(activity: Activity): List<String> =
        views(activity.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** taps the item of the menu (a DialogX BottomMenu) on screen */
    fun pickMenu(activity: Activity, text: String) {
        // The last shown ListView is the open menu, since it was added over the screen.
        val list = views(activity.window.decorView).filterIsInstance<ListView>().last { it.isShown }
        // Items are matched by toString, which fits adapters whose items are the menu's strings;
        // no match throws NoSuchElementException.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        // the menu takes a click only after a touch went down on it
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1f, 1f, 0))
        // getChildAt uses the item position as a child index, which holds only while the list is
        // not scrolled.
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        idle()
    }

    /**
     * Null when no toast has been shown yet.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** the release channel the app reads (its manifest meta-data UMENG_CHANNEL) */
    fun channel(name: String) {
        val app = RuntimeEnvironment.getApplication()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
        // Keeps any other meta-data and replaces only UMENG_CHANNEL; it must run before the code
        // that reads the channel.
        info.metaData = (info.metaData ?: Bundle()).apply { putString("UMENG_CHANNEL", name) }
    }

    /** the backend stand-in, started, with the app's server_url setting pointing at it */
    fun backend(): BackendServer = BackendServer().start().also {
        // commit writes synchronously, so the setting is in place before the caller's first
        // request.
        MMKV.defaultMMKV().edit().putString("server_url", it.url).commit()
    }
}
