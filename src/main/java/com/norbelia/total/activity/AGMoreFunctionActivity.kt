/*
 * Shows a screen of extra feature rows (weather location, currency and market), each of which
 * opens another app or a store page when tapped. onCreate inflates the binding before calling
 * setupViews, which needs it to set the toolbar title, place a banner ad and hide rows based on
 * the running package name and channel settings. Taps go through private handlers to
 * AppFeedbackUtils or ActivityNavigator, and the market handler picks its target by checking
 * channel types in a fixed order.
 */
package com.norbelia.total.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import ads.AdBannerHelper
import com.norbelia.total.R
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.databinding.ActivityMoreFuctionBinding
import com.norbelia.total.utils.ActivityNavigator
import com.norbelia.total.utils.AppFeedbackUtils
import com.norbelia.total.utils.ChannelConfig
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseUIActivity::class)
class AGMoreFunctionActivity : Hilt_AGMoreFunctionActivity() {
    /**
     * Assigned in onCreate, so reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMoreFuctionBinding
    /**
     * Used only by the fallback branch of onMarketClick.
     */
    val viewModel: AGViewModel by viewModels()

    private fun setupViews() {
        ToolbarUtils.setupToolbar(this, R.string.y2, binding.agToolbar)

        AdBannerHelper.showBanner(this, binding.flAbout)

        // Each entry is hidden inside the app that already provides that feature
        if (packageName == "com.system.android.weather") {
            binding.llWeatherLocation.visibility = View.GONE
        }

        // Listeners are attached even to rows hidden above, and a GONE row receives no taps.
        binding.llWeatherLocation.setOnClickListener { v -> onWeatherLocationClick(this@AGMoreFunctionActivity, v) }

        if (packageName == "com.norbelia.calculator") {
            binding.llCurrency.visibility = View.GONE
        }

        binding.llCurrency.setOnClickListener { v -> onCurrencyClick(this@AGMoreFunctionActivity, v) }

        // The market row is also hidden by channel configuration, whatever the package is.
        if (packageName == "com.norbelia.market" || ChannelConfig.isMarketHidden()) {
            binding.llMarket.visibility = View.GONE
        }

        binding.llMarket.setOnClickListener { v -> onMarketClick(this@AGMoreFunctionActivity, v) }
    }

    private fun onWeatherLocationClick(context: Context, v: View) {
        AppFeedbackUtils.openWeatherLocation(context)
    }

    private fun onCurrencyClick(context: Context, v: View) {
        AppFeedbackUtils.openCurrency(context)
    }

    private fun onMarketClick(context: Context, v: View) {
        // Branches are tested top to bottom, so a channel passing both the direct check and a
        // store-type check takes openAppStore. Only channels matching none of them fall through to
        // opening or installing the market package.
        when {
            ChannelConfig.isDirectChannel() -> ActivityNavigator.openAppStore(context = context)

            ChannelConfig.isStoreChannel() || ChannelConfig.isVendorChannel() || ChannelConfig.isPartnerChannel() || ChannelConfig.isOfficialChannel() ->
                ActivityNavigator.openStorePage(context = context)

            else -> ActivityNavigator.openOrInstallApp(
                context = context,
                "com.norbelia.market", viewModel
            )
        }
    }

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        // Asks the base activity for the status bar only, since this screen's toolbar comes from
        // binding.agToolbar.
        return ActionBarAndStatusBar.JustStatusBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoreFuctionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    companion object {
        private const val logTag = "AGMoreFunctionActivity"
    }
}
