/*
 * Holds the Bundle keys shared by the gallery caller and page, builds the config Bundles from
 * them, and turns a picked ScanEntity into a File. Content URIs are copied into cache/gallery so
 * callers always get a real file path.
 */
package gallery

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import com.norbelia.total.image.gallery.entity.ScanEntity
import java.io.File

object GalleryNavigator {
    const val VIDEO = "gallery_video"
    const val MAX_COUNT = "gallery_max_count"
    const val TITLE = "gallery_title"
    const val RESULT = "gallery_result"

    /** 选什么（图片或视频）、最多选几个 */
    fun buildGalleryConfig(context: Context, isVideo: Boolean, maxCount: Int) =
        Bundle().apply { putBoolean(VIDEO, isVideo); putInt(MAX_COUNT, maxCount) }

    fun buildUiConfig(context: Context, @StringRes title: Int) = Bundle().apply { putString(TITLE, context.getString(title)) }

    /**
     * The entity as a file: a file Uri as it is, a content Uri copied into the cache (named after its
     * last path segment and type); null when it can't be read.
     */
    fun getFile(context: Context, entity: ScanEntity): File? {
        val uri = entity.uri
        // A file URI is used in place only when it points at an existing regular file; otherwise
        // the result is null.
        if (uri.scheme == "file") return uri.path?.let { File(it) }?.takeIf { it.isFile }
        return try {
            val ext = if (entity.isVideo) "mp4" else "jpg"
            // Copies are named from the URI's last path segment plus mp4 or jpg, so picking the
            // same item again overwrites the earlier copy.
            val file = File(File(context.cacheDir, "gallery").apply { mkdirs() }, "${uri.lastPathSegment}.$ext")
            // A null stream fails the !! check, and that, like any read or write failure, makes
            // the method return null.
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        } catch (e: Exception) {
            null
        }
    }
}
