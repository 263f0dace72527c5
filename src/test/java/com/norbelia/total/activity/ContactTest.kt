/*
 * Checks the contact screen against the local backend. The QQ number and email load from the
 * server, the copy buttons put values on the clipboard with a toast, and the send-email button
 * shows only when some app resolves an empty mailto SENDTO intent. The test reopens the screen
 * after registering a mail app, so the button's visibility is expected to be decided when the
 * screen loads.
 */
package com.norbelia.total.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.norbelia.journal.Ui
import com.norbelia.total.R
import org.junit.After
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
class ContactTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = Ui.backend()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun open() = Robolectric.buildActivity(AGContactActivity::class.java).setup().visible().get()

    /**
     * Reads the first clip item as text; it fails if nothing has been copied.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun contact_showsTheServersQqAndEmail_copiesThem_andSendsMailOnlyWithAnEmailApp() {
        var activity = open()
        assertTrue(Ui.idleUntil { activity.findViewById<TextView>(R.id.tvQq).text.toString() == "800012345" })
        assertEquals("support@journal.example", activity.findViewById<TextView>(R.id.tvEmail).text.toString())
        // The version label is string f formatted with the version name.
        assertEquals(app.getString(R.string.f, "1.0"), activity.findViewById<TextView>(R.id.tvVersion).text.toString())
        // No app handles mailto yet, so the send button is GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sendEmailBtn).visibility)

        activity.findViewById<View>(R.id.copyQqBtn).performClick()
        assertEquals("800012345", clip())
        assertEquals(app.getString(R.string.T0), Ui.toast())
        activity.findViewById<View>(R.id.copyEmailBtn).performClick()
        assertEquals("support@journal.example", clip())
        activity.findViewById<View>(R.id.copyTitleBtn).performClick()
        // The title copy is the version name followed by a fixed question suffix.
        assertEquals("1.0 问题：", clip())

        // Registers a mail app for the empty mailto SENDTO intent; a new screen instance then
        // shows the send button.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "Mail" } })
        activity = open()
        assertTrue(Ui.idleUntil { activity.findViewById<TextView>(R.id.tvEmail).text.isNotEmpty() })
        activity.findViewById<View>(R.id.sendEmailBtn).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals("mailto:support@journal.example", mail.dataString)
        // The subject starts with the version name followed by a plus sign.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("1.0+"))

        // The D3 menu item closes the screen.
        shadowOf(activity).clickMenuItem(R.id.D3)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun contact_loadErrorShowsAToast() {
        // With the backend stopped, the contact fetch fails and the network error toast shows.
        backend.stop()
        open()
        assertTrue(Ui.idleUntil { Ui.toast() == app.getString(R.string.network_error) })
    }
}
