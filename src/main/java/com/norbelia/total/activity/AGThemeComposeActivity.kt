/*
 * Hosts the theme screen in Compose and first shows a confirmation dialog while the stored
 * theme_warn flag reads true, which it does by default on a fresh store. The confirm callback
 * passes false for that key to the default MMKV instance.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.viewmodel.ThemeViewModel
import com.tencent.mmkv.MMKV
import dagger.hilt.android.AndroidEntryPoint
import dialog.DialogUtils
import unnamed.ThemeScreen

@AndroidEntryPoint(AGBaseUIActivity::class)
class AGThemeComposeActivity : Hilt_AGThemeComposeActivity() {
    val viewModel: ThemeViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Warning is shown until the user confirms it once
        if (MMKV.defaultMMKV().getBoolean("theme_warn", true)) {
            DialogUtils.showConfirmDialog(
                context = this@AGThemeComposeActivity,
                title = getString(R.string.C4),
                message = getString(R.string.P4),
                onConfirmation = {
                    MMKV.defaultMMKV().q("theme_warn", false)
                }
            )
        }

        // Content is set straight after the dialog is requested, without waiting for the confirm
        // callback.
        setContent {
            // The trailing lambda finishes the activity when ThemeScreen invokes it.
            ThemeScreen(viewModel) {
                finish()
            }
        }
    }
}
