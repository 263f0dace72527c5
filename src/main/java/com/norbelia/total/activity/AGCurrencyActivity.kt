/*
 * Hosts the currency screen in Compose: it gets AGCurrencyViewModel, asks it to load data using
 * this activity, then renders CurrencyScreen with that view model inside AppTheme.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.viewmodel.AGCurrencyViewModel
import currency.CurrencyScreen
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme

@AndroidEntryPoint(AGBaseUIActivity::class)
class AGCurrencyActivity : Hilt_AGCurrencyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel: AGCurrencyViewModel by viewModels()
        // This runs on every onCreate, including recreation, even though viewModels returns the
        // retained instance.
        viewModel.loadData(this)
        setContent {
            AppTheme {
                CurrencyScreen(viewModel)
            }
        }
    }
}
