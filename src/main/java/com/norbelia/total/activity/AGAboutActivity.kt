/*
 * Shows an About screen built from admin parameters, taken from AdminParamsCache when present and
 * otherwise fetched through the view model and then cached. populateViews runs only after those
 * parameters arrive. It sets the toolbar, status bar and app texts, and shows or hides rows based
 * on channel restriction, network state, the feature gate, settings and the parameters themselves.
 * It also attaches click handlers, each of which forwards to ActivityNavigator, DialogUtils or
 * LicenseUtils. The binding must be inflated before populateViews runs, because every row is
 * reached through it.
 */
package com.norbelia.total.activity

import ads.AdBannerHelper
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.norbelia.total.R
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.databinding.ActivityAboutBinding
import com.norbelia.total.utils.ActivityInitializer
import com.norbelia.total.utils.ActivityNavigator
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.utils.AppInfo
import com.norbelia.total.utils.ChannelConfig
import com.norbelia.total.utils.DialogUtils
import com.norbelia.total.utils.FeatureGate
import com.norbelia.total.utils.LicenseUtils
import com.norbelia.total.utils.SettingsUtils
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGViewModel
import dagger.hilt.android.AndroidEntryPoint
import network.NetworkState
import toast.ToastUtils

/**
 * Hilt entry point whose declared base is AGBaseUIActivity, so the class extends the
 * Hilt-generated Hilt_AGAboutActivity rather than the base directly.
 */
@AndroidEntryPoint(AGBaseUIActivity::class)
class AGAboutActivity : Hilt_AGAboutActivity() {

    /**
     * Created lazily and scoped to this activity. It is used both for the first fetch in onCreate
     * and for every update click.
     */
    val viewModel: AGViewModel by viewModels()

    private val logTag = "AGAboutActivity"

    /**
     * Assigned in onCreate before populateViews can run, so any use of it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityAboutBinding

    /**
     * Returns JustStatusBar to the base class, which decides how the screen's bars are set up.
     */
    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.JustStatusBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A cache hit fills the screen at once. On a miss, the fetched parameters are cached
        // before populating, so the next visit skips the network. If the fetch fails, only a toast
        // appears: populateViews never runs, so the screen keeps its layout defaults and has no
        // click listeners.
        val cached = AdminParamsCache.getCachedParams()
        if (cached != null) {
            populateViews(cached)
        } else {
            viewModel.getAdminParams(packageName, { params ->
                AdminParamsCache.cacheParams(params)
                populateViews(params)
            }, { error -> ToastUtils.show(error) })
        }
    }

    /**
     * params may be null, in which case both the registration number row and the help row stay
     * hidden.
     */
    private fun populateViews(params: AdminParams?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val aboutMsg = findViewById<TextView>(R.id.tv_about_msg)
        aboutMsg.text = AppInfo.getAppName(this)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main))
        binding.tvAppName.text = AppInfo.getAppName(this)
        ActivityInitializer.initStatusBar(this, true, R.color.color_main)
        ToolbarUtils.setupToolbar(this, R.string.about, toolbar)
        binding.tvShare.visibility = if (AdBannerHelper.shouldShowShare()) View.VISIBLE else View.GONE
        binding.tvVersionInfo.visibility = if (!ChannelConfig.isRestricted()) View.VISIBLE else View.GONE
        binding.tvCopyright.visibility = if (!ChannelConfig.isRestricted()) View.VISIBLE else View.GONE
        // The privacy row and its two dividers share one condition: they show when the device is
        // connected or the feature gate is enabled.
        binding.dividerPrivacyTop.visibility = if (NetworkState.isConnected() || FeatureGate.isEnabled()) View.VISIBLE else View.GONE
        binding.dividerPrivacyBottom.visibility = if (NetworkState.isConnected() || FeatureGate.isEnabled()) View.VISIBLE else View.GONE
        binding.mSiCPrivacy.visibility = if (NetworkState.isConnected() || FeatureGate.isEnabled()) View.VISIBLE else View.GONE
        binding.tvDonate.visibility = if (SettingsUtils.isDonateEnabled()) View.VISIBLE else View.GONE

        // Version name and code are combined before formatting, for example name 1.2.3 and code 45
        // give "1.2.3 (45)".
        val versionText = "${AppInfo.getVersionName(this)} (${AppInfo.getVersionCode(this)})"
        binding.tvVersion.text = String.format(getString(R.string.version_format), versionText)

        // True if either value is non-empty, for example an empty registration_number with a
        // non-empty alias still counts.
        val hasRegistrationNumber = TextUtils.isEmpty(params?.registration_number).not() ||
            TextUtils.isEmpty(params?.registration_number_alias).not()
        // A restricted channel hides the row even when a number exists, although the text below is
        // still filled in.
        val showRegistrationNumber = hasRegistrationNumber && ChannelConfig.isRestricted().not()
        binding.tvRegistrationNumber.visibility = if (showRegistrationNumber) View.VISIBLE else View.GONE
        if (hasRegistrationNumber) {
            // With both values present the cache setting decides whether the alias is shown
            val text = when {
                TextUtils.isEmpty(params?.registration_number).not() && TextUtils.isEmpty(params?.registration_number_alias).not() -> {
                    if (AdminParamsCache.isUseAlias()) params?.registration_number_alias else params?.registration_number
                }
                // With only one value present, that value is used: an empty number and alias "A1"
                // take the else branch and show "A1".
                TextUtils.isEmpty(params?.registration_number).not() -> params?.registration_number
                else -> params?.registration_number_alias
            }
            binding.tvRegistrationNumber.text = text.orEmpty()
        }

        // Each handler receives the activity explicitly; none of the handlers reads the clicked
        // view.
        binding.tvVersion.setOnClickListener { onLicenseClick(this, it) }
        binding.tvShare.setOnClickListener { onShareClick(this, it) }
        binding.mSiCChangelog.setOnItemClickListener { onChangelogClick(this, it) }
        binding.mSiCPrivacy.setOnItemClickListener { onPrivacyClick(this, it) }
        binding.mSiCReportComplaints.visibility = if (ChannelConfig.isReportEnabled()) View.VISIBLE else View.GONE
        binding.mSiCReportComplaints.setOnItemClickListener { onReportComplaintsClick(this, it) }
        binding.tvVersionInfo.setOnClickListener { onVersionInfoClick(this, it) }
        binding.tvCopyright.setOnClickListener { onCopyrightClick(this, it) }
        binding.mSiCLanguage.setOnItemClickListener { onLanguageClick(this, it) }
        binding.tvDonate.setOnClickListener { onDonateClick(this, it) }
        binding.tvWebsite.setOnClickListener { onWebsiteClick(this, it) }
        binding.tvRate.setOnClickListener { onRateClick(this, it) }
        binding.tvFeedback.setOnClickListener { onFeedbackClick(this, it) }
        binding.tvUpdate.setOnClickListener { onUpdateClick(this, it) }
        binding.mSiCContact.setOnItemClickListener { onContactClick(this, it) }
        // helpUrl is captured once here, so the help click opens the URL from these parameters and
        // not a later fetch.
        val helpUrl = params?.help_url
        val hasHelpUrl = helpUrl.isNullOrEmpty().not()
        binding.dividerHelp.visibility = if (hasHelpUrl) View.VISIBLE else View.GONE
        binding.tvHelp.visibility = if (hasHelpUrl) View.VISIBLE else View.GONE
        binding.tvHelp.setOnClickListener { onHelpUrlClick(helpUrl, this, it) }
    }

    private fun onLicenseClick(activity: AGAboutActivity, view: View?) {
        LicenseUtils.showLicense(activity)
    }

    private fun onShareClick(activity: AGAboutActivity, view: View?) {
        ActivityNavigator.share(activity)
    }

    private fun onRateClick(activity: AGAboutActivity, view: View?) {
        ActivityNavigator.openRate(activity)
    }

    private fun onFeedbackClick(activity: AGAboutActivity, view: View?) {
        ActivityNavigator.openFeedback(activity)
    }

    /**
     * On a restricted channel, the update button shares the app instead of checking for updates.
     * Otherwise every click fetches admin parameters again, bypassing the cache, and passes them
     * to checkUpdate; a failure shows only a toast.
     */
    private fun onUpdateClick(activity: AGAboutActivity, view: View?) {
        if (ChannelConfig.isRestricted()) {
            ActivityNavigator.share(activity)
        } else {
            viewModel.getAdminParams(activity.packageName, { params ->
                ActivityNavigator.checkUpdate(activity, params)
            }, { error -> ToastUtils.show(error) })
        }
    }

    private fun onContactClick(activity: AGAboutActivity, view: View?) {
        ActivityNavigator.openContact(activity)
    }

    private fun onHelpUrlClick(helpUrl: String?, activity: AGAboutActivity, view: View?) {
        // Returns early when the URL is empty or null, so no web page opens without a URL.
        if (helpUrl.isNullOrEmpty()) return
        val title = activity.resources.getString(R.string.help)
        ActivityNavigator.openWebPage(activity, helpUrl, title)
    }

    private fun onChangelogClick(activity: AGAboutActivity, view: View?) {
        ActivityNavigator.openChangelog(activity)
    }

    private fun onPrivacyClick(activity: AGAboutActivity, view: View?) {
        ActivityNavigator.openPrivacyPolicy(activity)
    }

    private fun onReportComplaintsClick(activity: AGAboutActivity, view: View?) {
        ActivityNavigator.openReportComplaints(activity)
    }

    private fun onVersionInfoClick(activity: AGAboutActivity, view: View?) {
        DialogUtils.showVersionInfo(activity)
    }

    private fun onCopyrightClick(activity: AGAboutActivity, view: View?) {
        DialogUtils.showCopyright(activity)
    }

    private fun onLanguageClick(activity: AGAboutActivity, view: View?) {
        ActivityNavigator.openLanguage(activity)
    }

    private fun onDonateClick(activity: AGAboutActivity, view: View?) {
        ActivityNavigator.openDonate(activity)
    }

    private fun onWebsiteClick(activity: AGAboutActivity, view: View?) {
        ActivityNavigator.openWebsite(activity)
    }

}
