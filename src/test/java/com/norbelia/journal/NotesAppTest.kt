/*
 * Robolectric tests that drive the notes screen from app start the way a user does. Rows go
 * straight into the notes table, MainActivity is reached through the splash screen, and taps, menu
 * picks and typing go through Ui. Each test checks both the stored rows and what the list shows:
 * add, read-only view, edit, delete, pictures from gallery or camera, the short-path rule and the
 * dialog banner. The screen qualifier fixes the width the banner size is derived from.
 */
package com.norbelia.journal

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.journal.activity.SplashActivity
import notepad.DbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
class NotesAppTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by start; every helper that reads the list or dialogs needs start to have run first.
     */
    private lateinit var activity: MainActivity

    /** the app's start: SplashActivity opens MainActivity */
    private fun start() {
        // setup runs the splash through its lifecycle so it starts its next activity. Robolectric
        // does not launch started activities, so MainActivity is built here from that intent.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        activity = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        // Lets the list load and lay out before any assertion reads it.
        Ui.idle()
    }

    private fun insert(title: String, message: String, image: String? = null) {
        // A new helper per call, closed by use. Bound arguments keep any quote in a title out of
        // the SQL, and every insert shares the same fixed time.
        DbHelper(app).writableDatabase.use {
            it.execSQL("INSERT INTO mytable (title, time, message, image) VALUES (?, ?, ?, ?)",
                arrayOf(title, "2026-12-01 10:00:00", message, image))
        }
    }

    /** title|message|image of each row, in _id order */
    private fun rows(): List<String> = DbHelper(app).readableDatabase.use { db ->
        db.rawQuery("SELECT title, message, image FROM mytable ORDER BY _id", null).use { c ->
            generateSequence { if (c.moveToNext()) "${c.getString(0)}|${c.getString(1)}|${c.getString(2)}" else null }.toList()
        }
    }

    private fun list(): RecyclerView = activity.findViewById(R.id.recycler_view)

    /** titles of the rows the list shows */
    private fun shownTitles(): List<String> = if (list().visibility != View.VISIBLE) emptyList() else
        (0 until list().childCount).map { list().getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    /**
     * Throws NoSuchElementException when no shown row has that title.
     */
    private fun row(title: String): View = (0 until list().childCount).map { list().getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.title).text.toString() == title }

    private fun type(title: String, message: String) {
        // Ui.find takes the last shown view with the id, which is the note dialog's field while
        // the dialog is open.
        Ui.find<EditText>(activity, R.id.title_edit).setText(title)
        Ui.find<EditText>(activity, R.id.message_edit).setText(message)
    }

    private fun click(id: Int) {
        Ui.find<View>(activity, id).performClick()
        Ui.idle()
    }

    @Test
    fun start_showsTheNotesOfTheDatabase_orTheEmptyImage() {
        start()
        // With an empty table the empty image shows and the list is gone.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_image).visibility)
        assertEquals(View.GONE, list().visibility)

        // start runs again below so a new MainActivity loads these rows.
        insert("第一条", "内容一")
        insert("第二条", "内容二")
        start()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_image).visibility)
        assertEquals(listOf("第一条", "第二条"), shownTitles())
        val first = row("第一条")
        // Subtitle shows the stored time text and detail the message; the image stays hidden when
        // the column is null.
        assertEquals("2026-12-01 10:00:00", first.findViewById<TextView>(R.id.subtitle).text.toString())
        assertEquals("内容一", first.findViewById<TextView>(R.id.detail).text.toString())
        assertEquals(View.GONE, first.findViewById<View>(R.id.image).visibility)
    }

    @Test
    fun addNote_needsATitleAndAMessage_thenSavesTheRowWithTheDialogsTime() {
        start()
        click(R.id.add_button)
        // The dialog fills its time text when it opens; the value is kept to compare with the
        // saved row later.
        val time = Ui.find<TextView>(activity, R.id.time_text).text.toString()
        // Digits in the yyyy-MM-dd HH:mm:ss layout; the time itself is passed as the failure
        // message.
        assertTrue(time, time.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")))

        // Title is checked before message; each empty case only toasts and writes no row.
        type("", "内容")
        click(R.id.action_button)
        assertEquals(app.getString(R.string.title_empty), Ui.toast())
        type("标题", "")
        click(R.id.action_button)
        assertEquals(app.getString(R.string.message_empty), Ui.toast())
        assertEquals(emptyList<String>(), rows())

        type("标题", "内容")
        click(R.id.action_button)
        assertEquals(app.getString(R.string.save_success), Ui.toast())
        // No picture was chosen, so image is stored as null.
        assertEquals(listOf("标题|内容|null"), rows())
        assertEquals(listOf("标题"), shownTitles())
        // The row shows the time the dialog displayed when it opened, not the time of saving.
        assertEquals(time, row("标题").findViewById<TextView>(R.id.subtitle).text.toString())
        // After saving the dialog is gone: no shown title field remains anywhere in the window.
        assertTrue(Ui.views(activity.window.decorView).none { it.id == R.id.title_edit && it.isShown })
    }

    @Test
    fun tapRow_opensTheNoteReadOnly_andItsActionButtonOpensItForEditing() {
        insert("只读", "看看")
        start()
        // A tap opens the note read-only, with the text filled in but the fields disabled.
        row("只读").performClick()
        Ui.idle()
        val title = Ui.find<EditText>(activity, R.id.title_edit)
        assertEquals("只读", title.text.toString())
        assertFalse(title.isEnabled)
        assertFalse(Ui.find<EditText>(activity, R.id.message_edit).isEnabled)

        // In read-only mode the action button switches to editing, keeping the text and saving
        // nothing.
        click(R.id.action_button)
        assertTrue(Ui.find<EditText>(activity, R.id.title_edit).isEnabled)
        assertTrue(Ui.find<EditText>(activity, R.id.message_edit).isEnabled)
        assertEquals("看看", Ui.find<EditText>(activity, R.id.message_edit).text.toString())
    }

    @Test
    fun editNote_updatesThatRowOnly_byTheActionButtonOrBack() {
        insert("一", "a")
        insert("二", "b")
        insert("三", "c")
        start()
        // A long press opens a menu, and its Edit item opens the dialog for that row.
        row("二").performLongClick()
        Ui.idle()
        Ui.pickMenu(activity, app.getString(R.string.edit))
        type("二改", "b改")
        click(R.id.action_button)
        // Only the second row changed and the count stayed three, so the edit updated its row
        // instead of inserting a new one.
        assertEquals(listOf("一|a|null", "二改|b改|null", "三|c|null"), rows())
        assertEquals(listOf("一", "二改", "三"), shownTitles())

        row("三").performLongClick()
        Ui.idle()
        Ui.pickMenu(activity, app.getString(R.string.edit))
        type("三改", "c改")
        // Back saves the edited text as well as the action button does.
        click(R.id.back_button)
        assertEquals(listOf("一|a|null", "二改|b改|null", "三改|c改|null"), rows())
        assertEquals(listOf("一", "二改", "三改"), shownTitles())
    }

    @Test
    fun deleteNote_removesThatRow_andShowsTheEmptyImageWhenNoneIsLeft() {
        insert("留", "x")
        insert("删", "y")
        start()
        row("删").performLongClick()
        Ui.idle()
        // Delete acts straight from the menu, with no confirm step before the row is gone.
        Ui.pickMenu(activity, app.getString(R.string.delete))
        assertEquals(listOf("留|x|null"), rows())
        assertEquals(listOf("留"), shownTitles())

        row("留").performLongClick()
        Ui.idle()
        Ui.pickMenu(activity, app.getString(R.string.delete))
        assertEquals(emptyList<String>(), rows())
        // Deleting the last row switches back to the empty image.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_image).visibility)
        assertEquals(View.GONE, list().visibility)
    }

    @Test
    fun picture_isPickedFromTheGallery_savedShownAndOpenedFullScreen_andCanBeDeleted() {
        start()
        click(R.id.add_button)
        // Tapping the picture placeholder opens ImagePicker's menu.
        click(R.id.picture_image)
        Ui.pickMenu(activity, app.getString(R.string.pick_from_gallery))
        // Started for result, so Robolectric records the intent and the test answers it through
        // receiveResult.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // An 8x8 PNG in the files dir gives the dialog a real image to decode.
        val picture = File(app.filesDir, "p.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val uri = Uri.fromFile(picture).toString()
        // The result data carries a file Uri, and its string form is what the row must store.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.parse(uri)))
        Ui.idle()
        assertNotNull(Ui.find<ImageView>(activity, R.id.picture_image).drawable)
        type("有图", "内容")
        click(R.id.action_button)
        assertEquals(listOf("有图|内容|$uri"), rows())

        val image = row("有图").findViewById<ImageView>(R.id.image)
        assertEquals(View.VISIBLE, image.visibility)
        // Tapping the row image starts BigAct, passing the Uri string in its image extra.
        image.performClick()
        val big = shadowOf(activity).nextStartedActivity
        assertEquals(BigAct::class.java.name, big.component!!.className)
        assertEquals(uri, big.getStringExtra("image"))

        row("有图").performLongClick()
        Ui.idle()
        Ui.pickMenu(activity, app.getString(R.string.edit))
        // In edit mode, a long press on the picture offers deleting it. Saving then stores null
        // and hides the row image.
        Ui.find<View>(activity, R.id.picture_image).performLongClick()
        Ui.idle()
        Ui.pickMenu(activity, "删除图片")
        click(R.id.action_button)
        assertEquals(listOf("有图|内容|null"), rows())
        assertEquals(View.GONE, row("有图").findViewById<View>(R.id.image).visibility)
        // BigAct last: dialogs show on the activity that started last
        val bigAct = Robolectric.buildActivity(BigAct::class.java, big).setup().get()
        // Two seconds of idling with real sleeps gives the image decode time to finish.
        Ui.idle(2000)
        assertNotNull(bigAct.imageView.drawable)
    }

    @Test
    fun camera_cancelled_savesNoPicture() {
        start()
        click(R.id.add_button)
        click(R.id.picture_image)
        Ui.pickMenu(activity, app.getString(R.string.take_photo))
        // The camera path starts ACTION_IMAGE_CAPTURE. A cancelled result must not keep the Uri
        // prepared for the photo.
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        shadowOf(activity).receiveResult(camera.intent, android.app.Activity.RESULT_CANCELED, null)
        Ui.idle()
        type("没拍", "取消了")
        click(R.id.action_button)
        assertEquals(listOf("没拍|取消了|null"), rows())
    }

    @Test
    fun picturePathRule_aPathOfFiveCharactersOrLessIsNotStored() {
        start()
        click(R.id.add_button)
        // The path is set directly on the fragment, skipping the picker, so only the saving rule
        // is tested.
        val frg = activity.supportFragmentManager.fragments.first() as MainFrg
        // Five characters, the longest path still dropped, so null is stored.
        frg.imagePath = "a/b.j"
        type("短", "路径")
        click(R.id.action_button)
        assertEquals(listOf("短|路径|null"), rows())
    }

    @Test
    fun noteDialogBanner_showsThePlaceholderAd_ofTheSizeRule_andADislikeHidesIt() {
        insert("广告", "banner")
        start()
        // A tap opens the note dialog, which holds the banner.
        row("广告").performClick()
        Ui.idle()
        val banner = Ui.find<FrameLayout>(activity, R.id.banner_container)
        assertEquals(1, banner.childCount)
        // 360dp at xhdpi = 720px, less 16dp (32px) of margin, at 4:1
        val ad = banner.getChildAt(0)
        assertEquals(688, ad.layoutParams.width)
        // Height is a quarter of the width: 688 / 4 = 172.
        assertEquals(172, ad.layoutParams.height)
        assertTrue(Ui.texts(activity).contains("广告"))

        // Tapping the ad's × removes it and hides the container, and no × stays on screen.
        Ui.views(ad).filterIsInstance<TextView>().first { it.text == "×" }.performClick()
        assertEquals(0, banner.childCount)
        assertEquals(View.GONE, banner.visibility)
        assertNull(Ui.views(activity.window.decorView).firstOrNull { it.isShown && it is TextView && it.text == "×" })
    }
}
