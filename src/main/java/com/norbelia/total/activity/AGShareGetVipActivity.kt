/*
 * Page where sharing earns membership: the share button opens ShareHelper, and the callback passed
 * to it asks the view model for the share reward, using the signed-in user's name and this
 * package.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.databinding.ActivityShareGetVipBinding
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.utils.UserSessionManager
import com.norbelia.total.viewmodel.AGLoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import dialog.ShareHelper

/** 分享得会员：分享应用给好友，再向后台领取分享奖励（发不发由后台决定） */
@AndroidEntryPoint(AGBaseUIActivity::class)
class AGShareGetVipActivity : Hilt_AGShareGetVipActivity() {
    val loginViewModel: AGLoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityShareGetVipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarUtils.initToolbar(this, R.string.share_get_vip, binding.agToolbar)
        binding.btnShare.setOnClickListener {
            // The page closes only from the callback of getShareReward, so it stays open if that
            // callback never runs.
            ShareHelper.show(this) { loginViewModel.getShareReward(UserSessionManager.getUserName(), packageName) { finish() } }
        }
    }
}
