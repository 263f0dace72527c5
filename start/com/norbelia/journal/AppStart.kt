/*
 * Runs the app under Robolectric against a local BackendServer. It points the app's server_url
 * setting at that server and builds the first intent from the start and extras properties. It then
 * follows each activity start the current activity makes and builds that activity in turn. The
 * walk stops when an activity starts nothing or asks for another package. The last activity built
 * is the one dumped through ViewDump.
 */
package com.norbelia.journal

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import com.tencent.mmkv.MMKV
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric, its host here (not a test), with the backend stand-in: the manifest's
 * launcher activity, then each activity it opens, printing what the last one shows and writing target/screenshots/start.png.
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *       [-Dstart=<activity class>] [-Dextras="key=value;flag=true"]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // the backend stand-in, and the app's setting pointing at it
        val backend = BackendServer().start()
        MMKV.defaultMMKV().edit().putString("server_url", backend.url).commit()
        println("=== backend stand-in at ${backend.url} (files in ${backend.storeDir})")
        val name = System.getProperty("start").orEmpty()
        var intent = if (name.isEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent().setClassName(app, name)
        // For -Dextras="a=1;vip=true;b", a gets the string "1", vip gets the boolean true, and b
        // is dropped because it has no '='. Only the first '=' splits, so a value may itself
        // contain '='.
        System.getProperty("extras").orEmpty().split(';').filter { '=' in it }.forEach {
            val (k, v) = it.split('=', limit = 2)
            if (v == "true" || v == "false") intent.putExtra(k, v.toBoolean()) else intent.putExtra(k, v)
        }
        var activity: Activity
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            println("=== start ${cls.name}")
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            ViewDump.idle(1500)
            // nextStartedActivity hands out each started intent once; null means this activity
            // started nothing, which ends the walk.
            intent = shadowOf(activity).nextStartedActivity ?: break
            if (intent.component?.packageName != app.packageName) {
                println("=== it asks for $intent"); break
            }
        }
        val decor = activity.window.decorView
        println("=== ${activity.javaClass.name}: title=\"${activity.title}\"")
        print(ViewDump.tree(decor))
        println("=== texts on screen: " + ViewDump.texts(decor).filter { it.isNotBlank() })
        println("=== screenshot: " + ViewDump.screenshot(decor, File("target/screenshots/start.png")).absolutePath)
        // Runs any work the dump left posted before the backend is stopped.
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
    }
}
