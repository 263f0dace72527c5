/*
 * Shows a full-screen preview of the image file whose path arrives in the "image_uri" extra.
 * BitmapFactory decodes the file twice. The first pass reads only its dimensions, then
 * calculateInSampleSize picks a power-of-two downscale against the screen size. The second pass
 * decodes the reduced bitmap, which Glide puts into the image view. The close button finishes the
 * activity.
 */
package com.norbelia.total.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.norbelia.total.activity.base.AGBaseBindingActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.databinding.ActivityAgimagePreviewBinding
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.ScreenUtils
import com.bumptech.glide.Glide

class AGImagePreviewActivity : AGBaseBindingActivity<ActivityAgimagePreviewBinding>(
    ActivityAgimagePreviewBinding::inflate
) {


    private val logTag: String = "AGImagePreviewActivity"

    private fun initViews() {
        getBinding().apply {
            closeBtn.setOnClickListener { onCloseClicked(it) }
            val imagePath = intent.getStringExtra("image_uri")
            // Without the extra nothing is loaded and the image view stays empty; an
            // OutOfMemoryError while decoding is logged instead of crashing.
            if (imagePath != null) {
                try {
                    loadImage(imagePath)
                } catch (e: OutOfMemoryError) {
                    AppLogger.log(logTag, "内存溢出")
                }
            }
        }
    }

    /**
     * 关闭按钮的点击事件
     */
    private fun onCloseClicked(view: View?) {
        finish()
    }

    private fun loadImage(imagePath: String) {
        val options = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)

        options.inSampleSize = calculateInSampleSize(
            options,
            ScreenUtils.getScreenWidth(this),
            ScreenUtils.getScreenHeight(this)
        )
        options.inJustDecodeBounds = false

        val bitmap = BitmapFactory.decodeFile(imagePath, options)
        Glide.with(this)
            .load(bitmap)
            .into(getBinding().imageView)
    }

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.FullScreen
    }

    fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int,
        reqHeight: Int
    ): Int {
        // 源图片的高度和宽度
        val height: Int = options.outHeight
        val width: Int = options.outWidth
        var inSampleSize = 1
        // Example: for a 3000-wide by 4000-high image and a 1080 by 1920 screen, the halves are
        // 1500 and 2000. Size 1 passes, so the size becomes 2. At size 2 the height check is 1000
        // < 1920, so it stops at 2, giving a 1500 by 2000 decode. Each side stays at least about
        // the requested size.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // 计算缩放比例
            while ((halfHeight / inSampleSize) >= reqHeight
                && (halfWidth / inSampleSize) >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        // Returns 1 when the image already fits within the requested width and height.
        return inSampleSize
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }
}
