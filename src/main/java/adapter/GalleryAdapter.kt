/*
 * Passes gallery picks from GalleryResultCallback to a callback supplied by the page, but only
 * while that activity is neither finishing nor destroyed.
 */
package adapter

import android.app.Activity
import com.norbelia.total.image.gallery.entity.ScanEntity

/** 把相册的结果交给页面；页面已关闭时丢弃 */
class GalleryAdapter(private val activity: Activity, private val onResult: (List<ScanEntity>) -> Unit) {
    fun onGalleryResources(entities: List<ScanEntity>) {
        if (!activity.isFinishing && !activity.isDestroyed) onResult(entities)
    }
}
