/*
 * Exercises the feedback screen end to end against the local backend. It covers the text limit and
 * the submit state, contact checks for each category, attaching pictures through a permission
 * prompt and the gallery, uploading to and deleting from the backend's store directory,
 * submitting, and leaving. pick drives a slot click, the chooser menu and the gallery start, then
 * feeds back a result holding the chosen files as ScanEntity items. attach also waits until the
 * files are uploaded. uploaded counts the visible remove buttons across the five slots, which is
 * how the tests tell how many files are in. Media serves a fixed three-row cursor so the gallery
 * has images to list.
 */
package com.norbelia.total.activity

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import backend.BackendServer
import com.norbelia.journal.Ui
import com.norbelia.total.R
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import com.norbelia.total.utils.FormatValidator
import com.kongzue.dialogx.dialogs.WaitDialog
import gallery.GalleryNavigator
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
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedbackTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer
    /**
     * Reassigned by every open, so the helpers always read the newest instance.
     */
    private lateinit var activity: AGFeedBackActivity

    @Before
    fun startBackend() {
        backend = Ui.backend()
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * setClass points any extras-only intent at the feedback screen.
     */
    private fun open(intent: Intent = Intent()) {
        activity = Robolectric.buildActivity(AGFeedBackActivity::class.java, intent.setClass(app, AGFeedBackActivity::class.java))
            .setup().visible().get()
        Ui.idle()
    }

    private fun content() = activity.findViewById<EditText>(R.id.etContent)
    private fun submit() = activity.findViewById<TextView>(R.id.btnSubmit)
    /**
     * Slot views are named ivAfb1 to ivAfb5, so they are looked up by name at run time.
     */
    private fun slot(n: Int) = activity.findViewById<ImageView>(activity.resources.getIdentifier("ivAfb$n", "id", app.packageName))

    /**
     * Always writes a 4x4 PNG into filesDir, whatever extension the name carries.
     */
    private fun picture(name: String) = File(app.filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** a free slot -> chooser -> gallery -> the picked files come back to be uploaded */
    private fun pick(slot: Int, vararg files: File) {
        slot(slot).performClick()
        Ui.idle()
        Ui.pickMenu(activity, app.getString(R.string.H))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MaterialGalleryActivity::class.java.name, started.intent.component!!.className)
        // The result carries the chosen files as ScanEntity items with file URIs under
        // GalleryNavigator.RESULT.
        val picked = files.mapTo(ArrayList()) { ScanEntity(false, Uri.fromFile(it)) }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(GalleryNavigator.RESULT, picked))
    }

    /** [pick]s the file, which is uploaded and shown */
    private fun attach(slot: Int, file: File) {
        pick(slot, file)
        // Waits until the upload count equals the slot number, which holds only when slots are
        // filled in order from slot 1.
        assertTrue(Ui.idleUntil { uploaded() == slot })
    }

    /**
     * The shared WaitDialog is the loading indicator shown while uploads run.
     */
    private fun loading() = WaitDialog.getInstance().isShow

    /**
     * Counts the visible remove buttons across slots 1 to 5.
     */
    private fun uploaded() = (1..5).count { activity.findViewById<View>(activity.resources.getIdentifier("btnRemove$it", "id", app.packageName)).visibility == View.VISIBLE }

    /**
     * Grants READ_MEDIA_IMAGES and CAMERA, which lets a slot click lead straight to the gallery.
     */
    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)

    @Test
    fun writeFeedback_countsAndCutsTheText_enablesSubmit_andTakesTheExtras() {
        open(Intent().putExtra("title", "功能建议").putExtra("desc", "说说你的想法").putExtra("contentHint", "写在这里")
            .putExtra("content", "已有内容").putExtra("isRequireImage", true))
        // The extras set the title, description, hint, starting content and the image requirement.
        // With an image required, the marker shows on tvRequired and not on the title row.
        assertEquals("功能建议", activity.supportActionBar!!.title)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvRequiredTitle).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvRequired).visibility)
        assertEquals("说说你的想法", activity.findViewById<TextView>(R.id.tvDesc).text.toString())
        assertEquals("写在这里", content().hint.toString())
        assertEquals("已有内容", content().text.toString())
        content().append("，再写一点")
        // The 4 starting characters plus the 5 appended ones make 9.
        assertEquals("9/1000", activity.findViewById<TextView>(R.id.tvCount).text.toString())
        // There is text but no image, so submit stays disabled.
        assertFalse("an image is required", submit().isEnabled)

        // 1003 characters are cut to 1000, and the toast reports the 3 that were removed.
        content().setText("a".repeat(1003))
        assertEquals(1000, content().text.length)
        assertEquals(app.getString(R.string.k4, 3), Ui.toast())
        assertEquals("1000/1000", activity.findViewById<TextView>(R.id.tvCount).text.toString())
    }

    @Test
    fun submitState_followsTheLengthAndTheRequiredImage() {
        open()
        // Without the image extra, the required marker shows on the title row instead.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvRequiredTitle).visibility)
        content().setText("x")
        assertTrue(submit().isEnabled)
        // The enabled state also switches the button's fill between colors j and e.
        assertEquals(app.getColor(R.color.j), (submit().background as GradientDrawable).color!!.defaultColor)
        content().setText("")
        assertFalse(submit().isEnabled)
        assertEquals(app.getColor(R.color.e), (submit().background as GradientDrawable).color!!.defaultColor)

        // pasted over the limit: cut to the 1000 that may be sent
        content().setText("a".repeat(1003))
        assertTrue(submit().isEnabled)
    }

    @Test
    fun contact_isCheckedByTheChosenCategory_andOtherCategoriesPass() {
        open()
        // 12345 fails the default category's check, so the G1 toast formatted with a3 shows and
        // nothing reaches the backend.
        content().setText("有个问题")
        activity.findViewById<EditText>(R.id.etContactInfo).setText("12345")
        submit().performClick()
        assertEquals(app.getString(R.string.G1, app.getString(R.string.a3)), Ui.toast())
        assertTrue(backend.feedbacks.isEmpty())

        // Index 4 is the other category, which skips the check. The sent contact is the category
        // label and the value joined by a dash.
        activity.findViewById<android.widget.Spinner>(R.id.spinnerCategory).setSelection(4, false)
        Ui.idle()
        submit().performClick()
        assertTrue(Ui.idleUntil { backend.feedbacks.isNotEmpty() })
        assertEquals("${app.getString(R.string.other_category)}-12345", backend.feedbacks[0].getString("contact"))
    }

    @Test
    fun formatChecks() {
        // The pairs show the rules: a phone number's second digit can't be 2, an email domain
        // needs a dot, a WeChat ID can't start with a digit, and a QQ number can't start with 0.
        assertTrue(FormatValidator.isPhone("13912345678"))
        assertFalse(FormatValidator.isPhone("12912345678"))
        assertTrue(FormatValidator.isEmail("a.b@c.cn"))
        assertFalse(FormatValidator.isEmail("a@b"))
        assertTrue(FormatValidator.isWechat("wx_abc-1"))
        assertFalse(FormatValidator.isWechat("1abcdef"))
        assertTrue(FormatValidator.isQQ("10001"))
        assertFalse(FormatValidator.isQQ("01234"))
    }

    @Test
    fun attach_asksThePermission_opensTheGallery_uploadsAndShows_orOpensSettingsWhenRefused() {
        open()
        // Without permissions the chooser first shows the F1 explanation and then requests them;
        // denying them all gives the Y2 toast and opens the app's details settings.
        slot(1).performClick()
        Ui.idle()
        Ui.pickMenu(activity, app.getString(R.string.H))
        assertTrue(Ui.texts(activity).contains(app.getString(R.string.F1)))
        Ui.tap(activity, app.getString(R.string.permission_continue))
        val asked = shadowOf(activity).lastRequestedPermission
        // The result is delivered by hand with every permission denied, because Robolectric only
        // records the request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        Ui.idle()
        assertEquals(app.getString(R.string.Y2), Ui.toast())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Once permissions are granted, the chooser goes straight to the gallery.
        grant()
        attach(1, picture("a.png"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvIndex1).visibility)
        // The backend stores the upload under a feedback path keyed by the package name with dots
        // turned into underscores, and the stored size equals the local file's size.
        val stored = backend.storeDir.walk().first { it.isFile }
        assertTrue(stored.path, stored.path.contains("anguo-private/feedback/com_norbelia_journal/"))
        assertEquals(picture("a.png").length(), stored.length())
    }

    @Test
    fun uploading_staysUntilEveryPickedFileIsIn_andAFailedUploadEndsIt() {
        grant()
        open()
        pick(1, picture("u.png"), picture("v.png"))
        // the main thread's work one task at a time: with the first file in, it still waits for the second
        val looper = shadowOf(Looper.getMainLooper())
        // An 8-second deadline bounds the loop.
        val end = System.currentTimeMillis() + 8000
        while (uploaded() < 2 && System.currentTimeMillis() < end) {
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
            // While only one file is in, the loading dialog must still be showing.
            if (uploaded() == 1) assertTrue(loading())
        }
        assertEquals(2, uploaded())
        assertFalse(loading())

        // the upload host can't store it
        backend.storeDir.deleteRecursively()
        // A plain file where the store directory was makes the next upload fail. That ends loading
        // with the b5 toast and leaves the count at 2.
        backend.storeDir.writeText("")
        pick(3, picture("w.png"))
        assertTrue(Ui.idleUntil { Ui.toast() == app.getString(R.string.b5) })
        assertFalse(loading())
        assertEquals(2, uploaded())
    }

    @Test
    fun removeAttachment_deletesItOnTheServer_andTheLaterOnesMoveUp() {
        grant()
        open()
        // each key is the batch index and the file's type: one file a batch, three types
        attach(1, picture("a.png"))
        attach(2, picture("b.jpg"))
        attach(3, picture("c.webp"))
        // Three uploads leave three stored files.
        assertEquals(3, backend.storeDir.walk().count { it.isFile })
        // Tapping a filled slot offers delete. The server copy is removed and the third file moves
        // up into slot 2.
        slot(2).performClick()
        Ui.idle()
        Ui.tap(activity, app.getString(R.string.delete))
        assertTrue(Ui.idleUntil { uploaded() == 2 })
        assertEquals(2, backend.storeDir.walk().count { it.isFile })
        // the remaining files fill slots 1-2 and the next pick goes to slot 3
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.tvIndex3).visibility)
        content().setText("附件")
        submit().performClick()
        assertTrue(Ui.idleUntil { backend.feedbacks.isNotEmpty() })
        // Only the png and webp keys are sent, and each keeps the key it got at upload.
        val keys = backend.feedbacks[0].getJSONArray("files")
        assertEquals(2, keys.length())
        assertTrue(keys.getJSONObject(0).getString("key").endsWith("/1.png"))
        assertTrue(keys.getJSONObject(1).getString("key").endsWith("/1.webp"))
    }

    @Test
    fun submit_sendsTheFeedback_thenTheSuccessPopupClosesTheScreen_andAServerErrorShowsItsMessage() {
        grant()
        open()
        attach(1, picture("s.png"))
        content().setText("有问题")
        // Deleting the stored copy after upload makes submit fail with the server's message as the
        // toast, and no feedback is recorded.
        backend.storeDir.walk().filter { it.isFile }.forEach { it.delete() }
        submit().performClick()
        assertTrue(Ui.idleUntil { Ui.toast()?.startsWith("附件不存在") == true })
        assertTrue(backend.feedbacks.isEmpty())

        // A category extra presets the category that is sent, and the content is trimmed before
        // sending.
        open(Intent().putExtra("category", "界面问题"))
        attach(1, picture("t.png"))
        content().setText("  界面有问题  ")
        submit().performClick()
        assertTrue(Ui.idleUntil { backend.feedbacks.isNotEmpty() })
        val sent = backend.feedbacks[0]
        assertEquals("界面有问题", sent.getString("content"))
        assertEquals("界面问题", sent.getString("category"))
        assertEquals(app.packageName, sent.getString("package"))
        assertEquals(1, sent.getJSONArray("files").length())
        // On success the L1 popup appears, and tapping I2 finishes the screen.
        assertTrue(Ui.idleUntil { Ui.texts(activity).contains(app.getString(R.string.L1)) })
        Ui.tap(activity, app.getString(R.string.I2))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leave_withNothingTyped_atOnce_withTextOrFiles_afterConfirmingAndDeletingTheFiles() {
        open()
        // With nothing typed or attached, back closes the screen at once.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)

        grant()
        open()
        attach(1, picture("l.png"))
        // With a file attached, menu C3 asks first. Confirming deletes the uploaded file on the
        // server and starts this app's launch activity.
        shadowOf(activity).clickMenuItem(R.id.C3)
        Ui.idle()
        assertTrue(Ui.texts(activity).contains(app.getString(R.string.leave_files_message)))
        Ui.tap(activity, app.getString(R.string.leave))
        assertTrue(Ui.idleUntil { backend.storeDir.walk().none { it.isFile } })
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, shadowOf(activity).nextStartedActivity.component)
    }

    /** the device's images, as the media store lists them */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_id")).apply { (1..3).forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun gallery_listsTheDevicesImages_andReturnsUpToTheFreeSlots() {
        // Registers the provider under the media authority, so media store queries reach it.
        Robolectric.setupContentProvider(Media::class.java, "media")
        val intent = Intent(app, MaterialGalleryActivity::class.java)
            .putExtras(GalleryNavigator.buildGalleryConfig(app, false, 2)).putExtras(GalleryNavigator.buildUiConfig(app, R.string.H))
        val gallery = Robolectric.buildActivity(MaterialGalleryActivity::class.java, intent).setup().visible().get()
        Ui.idle()
        assertEquals(3, gallery.itemCount)
        (0..2).forEach { gallery.setItemSelected(it, true) }
        assertEquals(app.getString(R.string.gallery_max, 2), Ui.toast())
        assertEquals(listOf(0, 1), (0..2).filter { gallery.isItemSelected(it) })
        // The done button shows the selected count and the limit, and the returned URIs are built
        // from the provider's row ids.
        Ui.tap(gallery, app.getString(R.string.gallery_done, 2, 2))
        @Suppress("DEPRECATION")
        val result = shadowOf(gallery).resultIntent.getParcelableArrayListExtra<ScanEntity>(GalleryNavigator.RESULT)!!
        assertEquals(listOf("content://media/external/images/media/1", "content://media/external/images/media/2"),
            result.map { it.uri.toString() })
    }
}
