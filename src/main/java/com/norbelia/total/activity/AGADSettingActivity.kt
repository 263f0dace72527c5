/*
 * Shows a settings screen with one switch for the banner ads. onCreate inflates the binding, sets
 * up the toolbar, reads the stored ad_shield flag from MMKV and checks the switch when that flag
 * is false. The local shield variable mirrors the switch. Both the switch listener and the row's
 * click handler update it and pass the new value to AdBannerHelper.setAdEnabled. Tapping the row
 * while ads are on asks for confirmation first, and tapping it while they are off turns them on
 * directly.
 */
package com.norbelia.total.activity

import ads.AdBannerHelper
import android.os.Bundle
import com.norbelia.total.R
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.databinding.ActivityAgadsettingBinding
import com.norbelia.total.utils.ToolbarUtils
import com.tencent.mmkv.MMKV
import dagger.hilt.android.AndroidEntryPoint
import popup.PopupDialog

@AndroidEntryPoint(AGBaseUIActivity::class)
class AGADSettingActivity : Hilt_AGADSettingActivity() {

    private val tag = "AGADSettingActivity"
    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.JustStatusBar
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so nothing may touch it before this assignment.
        binding = ActivityAgadsettingBinding.inflate(layoutInflater)

        setContentView(binding.root)

        ToolbarUtils.setupToolbar(
            this,
            R.string.ad_setting,
            binding.agToolbar
        )

        // 广告设置
        // 获取是否显示广告
        var shield = MMKV.defaultMMKV().decodeBool("ad_shield", false)
        // true 开启广告 false 关闭广告
        binding.adSwitch.setChecked(!shield)
        // A checked switch means ads on, so shield becomes the inverse of isChecked, and that same
        // inverse is what setAdEnabled receives.
        binding.adSwitch.setOnCheckedChangeListener { _, isChecked ->
            // 0 开启广告 1 关闭广告
            shield = !isChecked
            AdBannerHelper.setAdEnabled(!isChecked)

        }

        binding.adSwitchLayout.setOnClickListener {
            // When shield is false, the ads are on, so switching them off goes through a dialog.
            // Its cancel action is empty and leaves the switch as it was.
            if (!shield) {
                PopupDialog.Builder(
                    this
                )
                    .confirm(
                        getString(R.string.close_ad_title),
                        getString(R.string.close_ad_message),
                        getString(R.string.close_ad_cancel),
                        getString(R.string.close_ad_ok),
                        {
                            // 关闭广告
                            binding.adSwitch.setChecked(false)
                            // The setChecked(false) above already fires the switch listener, which
                            // sets shield true and passes true, so these two lines repeat that
                            // state.
                            AdBannerHelper.setAdEnabled(true)
                            shield = true
                        },
                        {

                        },
                        false
                    )
                    .show()
            } else {
                // When the switch was off, this fires the listener too, which sets shield false
                // and passes false, so the next two lines repeat the same values.
                binding.adSwitch.setChecked(true)
                AdBannerHelper.setAdEnabled(false)
                shield = false
            }
        }
    }

    /**
     * Declared after onCreate but assigned at its start.
     */
    private lateinit var binding: ActivityAgadsettingBinding

}
