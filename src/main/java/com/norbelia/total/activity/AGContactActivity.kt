/*
 * Shows a contact screen styled with only the status bar. It inflates the view binding, sets up
 * the toolbar, wires the buttons, and asks AGContactViewModel for the QQ and email values by
 * package name. The success callback writes those values into the QQ and email text views. The
 * copy and send-email buttons read that text back when clicked, so they act on whatever is
 * displayed at that moment. The D3 menu item navigates back and finishes the activity.
 */
package com.norbelia.total.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.databinding.ActivityAgcontactBinding
import com.norbelia.total.utils.ActivityNavigator
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.utils.AppInfo
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.ClipboardHelper
import com.norbelia.total.utils.EmailUtils
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGContactViewModel
import dagger.hilt.android.AndroidEntryPoint
import toast.showToast

@AndroidEntryPoint(AGBaseUIActivity::class)
class AGContactActivity : Hilt_AGContactActivity() {

    val viewModel: AGContactViewModel by viewModels()

    lateinit var binding: ActivityAgcontactBinding

    private val logTag = "AGContactActivity"

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.JustStatusBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setupViews runs, because every listener and callback
        // reads this lateinit field.
        binding = ActivityAgcontactBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ToolbarUtils.initToolbar(this, R.string.O0, binding.agToolbar)

        setupViews()

    }

    private fun setupViews() {
        // Loading is shown before the asynchronous request, and both onSuccess and onError dismiss
        // it, so the indicator clears either way.
        showLoading()
        val adminParams = AdminParamsCache.getAdminParams()
        val weChatId = adminParams?.pay_wechat_app_id
        // The payment app id is read from the cached admin params and only logged; it can be null
        // when no params are cached.
        AppLogger.log(logTag, "weChatId $weChatId")


        binding.contactWechatBtn.setOnClickListener {
            ActivityNavigator.openUrl(this, "https://work.weixin.qq.com/kfid/YOUR_KF_ID")
        }

        // 通过ViewModel获取联系方式
        viewModel.loadContactInfo(
            this.packageName,
            onSuccess = { contactInfo ->
                dismissLoading()
                binding.tvQq.text = contactInfo.qq
                binding.tvEmail.text = contactInfo.email
            },
            onError = { error ->
                dismissLoading()
                error.showToast()
            }
        )

        // Fills the placeholder in string f with the app's version name.
        binding.tvVersion.text = String.format(
            resources.getString(R.string.f),
            AppInfo.getVersionName(this)
        )

        // Copies the version name followed by a fixed prompt label, then shows the T0 confirmation
        // toast.
        binding.copyTitleBtn.setOnClickListener {
            ClipboardHelper.copyToClipboard(
                this,
                AppInfo.getVersionName(this) + " 问题："
            )
            R.string.T0.showToast()
        }
        // Copies the current tvQq text, which is the layout's initial text if loading has not yet
        // succeeded.
        binding.copyQqBtn.setOnClickListener {
            ClipboardHelper.copyToClipboard(
                this,
                binding.tvQq.text.toString()
            )
            R.string.T0.showToast()
        }
        binding.copyEmailBtn.setOnClickListener {
            ClipboardHelper.copyToClipboard(
                this,
                binding.tvEmail.text.toString()
            )
            R.string.T0.showToast()
        }

        binding.sendEmailBtn.run {
            // The visibility is decided once during setup, and the button is hidden when
            // EmailUtils reports that no email handler is available.
            visibility = if (!EmailUtils.isEmailAvailable(this@AGContactActivity)) View.GONE else View.VISIBLE
            setOnClickListener {
                // The recipient is the displayed email, and the subject is the version name, a
                // "+", and string p3 joined together.
                EmailUtils.sendEmail(
                    this@AGContactActivity,
                    binding.tvEmail.text.toString(),
                    AppInfo.getVersionName(this@AGContactActivity) + "+" +
                            this@AGContactActivity.resources.getString(R.string.p3)
                )
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.a, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true to consume D3, and any other item falls through to the default handling.
        return if (item.itemId == R.id.D3) {
            ActivityNavigator.navigateBack(this)
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }
}
