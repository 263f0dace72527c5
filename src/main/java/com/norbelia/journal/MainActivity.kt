/*
 * Hosts MainFrg as the whole screen and passes old-style activity results down to it.
 */
package com.norbelia.journal

import android.content.Intent
import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity

/**
 * 主界面：承载 MainFrg。
 */
class MainActivity : AGBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is recreated, the fragment manager restores MainFrg itself, so adding
        // it again would stack a second copy; commitNow attaches the fragment before onCreate
        // returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, MainFrg())
                .commitNow()
        }
    }

    /**
     * ImagePicker starts the camera and the gallery from this activity, so their results arrive
     * here and are handed on to the fragment.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached MainFrg gets the result; if none is attached, the result is dropped.
        supportFragmentManager.fragments.filterIsInstance<MainFrg>()
            .forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
