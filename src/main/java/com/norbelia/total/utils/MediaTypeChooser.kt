/*
 * Lets the user choose between image and video upload from a DialogX bottom menu and runs the
 * matching callback.
 */
package com.norbelia.total.utils

import android.app.Activity
import com.kongzue.dialogx.dialogs.BottomMenu
import com.norbelia.total.R

object MediaTypeChooser {
    /** 选择上传图片还是视频 */
    fun choose(activity: Activity, onVideo: () -> Unit, onImage: () -> Unit) {
        BottomMenu.show(arrayOf(activity.getString(R.string.H), activity.getString(R.string.I), activity.getString(R.string.cancel)))
            .setOnMenuItemClickListener { _, _, which ->
                when (which) {
                    // Index 0 runs onImage, index 1 runs onVideo and the third entry, cancel, runs
                    // nothing, so the array's order sets the mapping.
                    0 -> onImage()
                    1 -> onVideo()
                }
                false
            }
    }
}
