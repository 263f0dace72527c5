/*
 * Renders the Compose test page from TestPageComposables.testPage() as the whole content of this
 * activity.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.viewmodel.AGDebugViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseUIActivity::class)
class AGDebugActivity : Hilt_AGDebugActivity() {
    /**
     * The view model is created lazily on first access of this property.
     */
    private val viewModel by viewModels<AGDebugViewModel>()

    private val logTag = "AGDebugActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            TestPageComposables.testPage()
        }
    }

}
