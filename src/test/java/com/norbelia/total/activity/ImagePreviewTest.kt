/*
 * Robolectric tests of AGImagePreviewActivity, on a 360x640dp xhdpi screen with native graphics:
 * one opens it on an image path and then on no extra at all, and the other checks the sample size
 * it picks for a 720x1280 request.
 */
package com.norbelia.total.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.WindowManager
import com.norbelia.journal.Ui
import com.norbelia.journal.ViewDump
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ImagePreviewTest {
    private fun open(intent: Intent) = Robolectric.buildActivity(AGImagePreviewActivity::class.java, intent).setup().get()

    @Test
    fun preview_showsThePictureFullScreen_closeFinishes_noExtraShowsOnlyClose() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "big.png")
        // The picture is far larger than the screen on both sides.
        file.outputStream().use { Bitmap.createBitmap(3000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = open(Intent().putExtra("image_uri", file.path))
        // This runs real time as well as the looper, so the decode is finished before the drawable
        // is read.
        ViewDump.idle(1500)
        val binding = activity.getBinding()
        assertNotNull(binding.imageView.drawable)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        binding.closeBtn.performClick()
        assertTrue(activity.isFinishing)

        val empty = open(Intent())
        Ui.idle()
        // Without image_uri nothing is loaded, yet the close button still shows.
        assertNull(empty.getBinding().imageView.drawable)
        assertEquals(View.VISIBLE, empty.getBinding().closeBtn.visibility)
    }

    @Test
    fun sampleSize_isTheLargestPowerOfTwoKeepingBothSidesAtTheRequest() {
        fun sample(width: Int, height: Int) = AGImagePreviewActivity().calculateInSampleSize(
            BitmapFactory.Options().apply { outWidth = width; outHeight = height }, 720, 1280)
        assertEquals(1, sample(700, 1200))
        // 3000 halved is 1500, which is still at least 720 and 1280; halved again, 750 is under
        // 1280, so the answer is 2.
        assertEquals(2, sample(3000, 3000))
        // 3000x6000 quartered is 750x1500, and both sides still meet the request; an eighth is 375
        // wide, so the answer is 4.
        assertEquals(4, sample(3000, 6000))
        // A height of 1000 is already under 1280, so there is no halving, however wide the picture
        // is.
        assertEquals(1, sample(5000, 1000))
    }
}
