/*
 * Turns the gallery page's result into a list for GalleryAdapter. A cancelled result, missing data
 * or a missing RESULT extra stops here, so the adapter only receives real picks, and it still
 * drops them if the page has closed.
 */
package com.norbelia.total.image.compat.extensions.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import adapter.GalleryAdapter
import com.norbelia.total.image.gallery.entity.ScanEntity
import gallery.GalleryNavigator

/** 相册页返回的结果：选中的图片或视频交给 [adapter]；取消时不交 */
class GalleryResultCallback(private val adapter: GalleryAdapter) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        @Suppress("DEPRECATION")
        val entities = result.data?.getParcelableArrayListExtra<ScanEntity>(GalleryNavigator.RESULT) ?: return
        adapter.onGalleryResources(entities)
    }
}
