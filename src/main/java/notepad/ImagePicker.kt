/*
 * Offers a bottom menu to take a photo or pick one from the gallery, then starts the matching
 * activity for a result under its own request code. For a photo it first creates a file in the
 * app's pictures directory and shares it through a FileProvider Uri. That Uri is kept in cameraUri
 * so the caller can read the photo when the camera result arrives. The gallery path returns the
 * chosen Uri in the result data. When no app can handle the intent, only a toast is shown.
 */
package notepad

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.FileProvider
import com.kongzue.dialogx.dialogs.BottomMenu
import com.norbelia.journal.R
import toast.ToastUtils
import java.io.File

/**
 * 为笔记选图片：拍照或从相册选择。结果由 activity 的 onActivityResult 按请求码交回。
 */
class ImagePicker {

    /** 相机写入的文件（通过 FileProvider 共享），拍照前生成 */
    private var cameraUri: Uri? = null

    /**
     * The activity's onActivityResult tells the camera result from the gallery result by these two
     * codes, so they must stay distinct.
     */
    fun cameraRequestCode(): Int = 1001

    fun galleryRequestCode(): Int = 1002

    /**
     * Null until a photo has been requested, and replaced on every later one, so it points at the
     * latest file.
     */
    fun cameraUri(): Uri? = cameraUri

    fun openPicker(activity: Activity, rootView: View?) {
        // The keyboard of the note dialog would cover the menu.
        rootView?.let {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        BottomMenu.show(
            arrayOf(
                activity.getString(R.string.take_photo),
                activity.getString(R.string.pick_from_gallery),
                activity.getString(R.string.cancel)
            )
        ).setOnMenuItemClickListener { dialog, _, which ->
            when (which) {
                // Index 2, cancel, matches no branch, so the menu simply closes.
                0 -> openCamera(activity)
                1 -> start(
                    activity,
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    galleryRequestCode()
                )
            }
            // Returning false lets DialogX close the menu after the pick.
            false
        }
    }

    private fun openCamera(activity: Activity) {
        // getExternalFilesDir returns null when external storage is unavailable, so internal files
        // are used instead.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        // The millisecond timestamp gives each photo its own file, so a new photo never overwrites
        // an earlier note's picture.
        val file = File(dir, "note_${System.currentTimeMillis()}.jpg")
        file.parentFile?.mkdirs()
        // getUriForFile throws IllegalArgumentException unless this authority's provider covers
        // the directory.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        // Stored before the camera starts, because the result brings no Uri back when EXTRA_OUTPUT
        // was given.
        cameraUri = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(activity, intent, cameraRequestCode())
    }

    private fun start(activity: Activity, intent: Intent, requestCode: Int) {
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // Catches only a missing handler: the menu closes, a toast shows and no result ever
            // comes.
            ToastUtils.show(R.string.no_picture_app)
        }
    }
}
