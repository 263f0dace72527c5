/*
 * A VIP purchase screen where the user picks a paid plan or a reward-ad trial and a payment
 * channel, then either creates an order that NetworkState.startPay takes over or claims the ad
 * reward. Every onResume reloads VIP status and the admin parameters, and applyAdminParams then
 * fills in prices, labels, channel availability and the plan listener. The fields vipType,
 * payChannel and price hold the current selection and are read when the order is built. A purchase
 * runs performVipAction, then an optional login, then confirmPayment, startPurchase and
 * createOrder. The ad path runs showRewardAd, then shareAdForVip, which calls rewardAdVip.
 */
package com.norbelia.total.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import ads.AdBannerHelper
import ad.VipCheckManager
import toast.ToastUtils
import com.norbelia.total.R
import com.norbelia.total.activity.integral.ExchangeVipActivity
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.databinding.ActivityOpenVipBinding
import com.norbelia.total.utils.ActivityInitializer
import com.norbelia.total.utils.ActivityNavigator
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.ChannelConfig
import com.norbelia.total.utils.ClipboardHelper
import com.norbelia.total.utils.DeviceInfoProvider
import com.norbelia.total.utils.FeatureGate
import com.norbelia.total.utils.LoginGate
import com.norbelia.total.utils.StringResolver
import com.norbelia.total.utils.UserSessionManager
import com.norbelia.total.viewmodel.AGLoginViewModel
import com.norbelia.total.viewmodel.AGVIpViewModel
import com.norbelia.total.viewmodel.AGViewModel
import dagger.hilt.android.AndroidEntryPoint
import pay.NetworkState
import dialog.DialogUtils
import dialog.ShareHelper

@AndroidEntryPoint(AGBaseActivity::class)
class VipOpenActivity :
    Hilt_VipOpenActivity<ActivityOpenVipBinding>({ ActivityOpenVipBinding.inflate(it) }) {

    private val logTag = "VipOpenActivity"

    /** 当前选中的 VIP 类型：1=月度1 2=月度3 3=月度12 4=永久 5=看广告 */
    private var vipType = 1

    /** 支付渠道：1=支付宝 2=微信 */
    private var payChannel = 1

    /** 当前选中的价格（元） */
    private var price = 99.0

    // Each view model is created lazily by viewModels() on first access and lives as long as the
    // activity, including across configuration changes.
    val appViewModel: AGViewModel by viewModels()
    val vipViewModel: AGVIpViewModel by viewModels()
    val loginViewModel: AGLoginViewModel by viewModels()

    // ──────────── 生命周期 ────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.initActivity(this)
        updateLoginButton()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This runs every time the screen returns to the foreground, for example after the
        // payment, share or exchange screens. The reload calls applyAdminParams again, which
        // re-selects the default plan, so an earlier plan choice does not survive a resume.
        loadVipInfo {}
        loadAdminParams()
    }

    // ──────────── 初始化 ────────────

    @SuppressLint("SetTextI18n")
    private fun bindClickListeners() {
        // 返回
        binding.ivBack.setOnClickListener { finish() }
        binding.tvVideo.setOnClickListener {
            ActivityNavigator.openUrl(
                this@VipOpenActivity,
                "https://www.bilibili.com/video/BV1RH4y1X7yt/")
        }
        binding.tvVipGuide.setOnClickListener { ActivityNavigator.openVipGuide(this@VipOpenActivity) }
        // 显示设备 ID
        val uniqueDeviceId = DeviceInfoProvider.getUniqueDeviceId(this)
        binding.tvDeviceId.text = uniqueDeviceId
        // 复制设备 ID
        binding.tvCopy.setOnClickListener {
            ClipboardHelper.copyText(this@VipOpenActivity, uniqueDeviceId)
            ToastUtils.show(R.string.copy_success)
        }
        // 支付渠道选择
        binding.rgPayChannel.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rbAlipay -> payChannel = 1 // 支付宝
                R.id.rbWechat -> payChannel = 2 // 微信
            }
        }
        binding.tvLikeGetVip.visibility =
            if (!FeatureGate.isShareVipHidden()) View.VISIBLE else View.GONE
        binding.tvLikeGetVip.setOnClickListener {
            startActivity(Intent(this@VipOpenActivity, AGShareGetVipActivity::class.java))
        }
        binding.tvExchangeVip.setOnClickListener {
            startActivity(Intent(this@VipOpenActivity, ExchangeVipActivity::class.java))
        }
        binding.tvOpenVip.setOnClickListener {
            performVipAction()
        }
        // The ad can start here, before the admin parameters load. The reward callback reads
        // vipType when it fires, so it gets either the initial 1 or whatever plan applyAdminParams
        // has selected by then.
        val jumpsVipLookAd = intent.getBooleanExtra("jumps_vip_look_ad", false)
        AppLogger.debug(logTag, "jumps_vip_look_ad:$jumpsVipLookAd")
        if (jumpsVipLookAd) {
            showRewardAd()
        }

        // The later visibility updates all check isRestricted first, so these rows stay hidden on
        // restricted channels. Pre-checking the agreement makes confirmPayment go straight to
        // startPurchase without the dialog.
        if (ChannelConfig.isRestricted()) {
            binding.llPay.visibility = View.GONE
            binding.llContact.visibility = View.GONE
            binding.cbAgreement.isChecked = true
        }

    }

    @SuppressLint("SetTextI18n")
    private fun applyAdminParams(adminParams: AdminParams) {
        // Each successful admin-params load calls this method, so the click and check listeners
        // below are replaced every time rather than added on top.
        binding.tvPrivileges.text = adminParams.vip_membership_privileges
        // 判断是否是空的会员权益描述
        if (adminParams.vip_membership_privileges.isEmpty()) {
            binding.tvPrivileges.visibility = View.GONE
        }

        binding.tvAgreement.setOnClickListener {
            ActivityNavigator.openUserAgreement(this@VipOpenActivity)
        }
        binding.tvPrivacy.setOnClickListener {
            ActivityNavigator.openPrivacyPolicy(this@VipOpenActivity)
        }
        // updateRadioVisibility, called at the end of this method, sets this visibility again
        // with the same condition.
        binding.aviRadio0.visibility =
            if (AdBannerHelper.isRewardAdEnabled() && !VipCheckManager.isAdClosed() && !FeatureGate.isPermanentVip()) View.VISIBLE else View.GONE

        binding.rbMonth1.visibility = if (NetworkState.isPayEnabled()) View.VISIBLE else View.GONE
        binding.rbMonth3.visibility = if (NetworkState.isPayEnabled()) View.VISIBLE else View.GONE
        binding.rbMonth12.visibility = if (NetworkState.isPayEnabled()) View.VISIBLE else View.GONE
        binding.rbPermanent.visibility = if (NetworkState.isPayEnabled()) View.VISIBLE else View.GONE
        // The label is built by string concatenation on a Double price. A month_price_1 of 10.0
        // shows as "￥10.0", and 9.9 shows as "￥9.9".
        binding.rbMonth1.text =
            resources.getString(R.string.vip_month_1) + "\n￥" + adminParams.month_price_1
        binding.rbMonth3.text =
            resources.getString(R.string.vip_month_3) + "\n￥" + adminParams.month_price_3
        binding.rbMonth12.text =
            resources.getString(R.string.vip_month_12) + "\n￥" + adminParams.month_price_12
        binding.rbPermanent.text =
            resources.getString(R.string.vip_permanent) + "\n￥" + adminParams.permanent_price
        // 只配置了一种支付方式时，隐藏另一种
        val alipayAppId = adminParams.pay_alipay_app_id
        val wechatAppId = adminParams.pay_wechat_app_id
        // With only Alipay configured, WeChat is hidden and payChannel is left alone. With only
        // WeChat configured, the channel is forced to 2 and WeChat is checked. With both
        // configured, or neither, nothing here changes.
        if (!alipayAppId.isNullOrEmpty() && (wechatAppId.isNullOrEmpty())) {
            binding.rbWechat.visibility = View.GONE
        } else if ((alipayAppId.isNullOrEmpty()) && !wechatAppId.isNullOrEmpty()) {
            payChannel = 2
            binding.rbAlipay.visibility = View.GONE
            binding.rbWechat.isChecked = true
        }
        binding.tvContact.setOnClickListener { ActivityNavigator.openCustomerService(this@VipOpenActivity) }
        binding.llContact.setOnClickListener { ActivityNavigator.openCustomerService(this@VipOpenActivity) }
        // VIP 类型选择
        binding.rgVipType.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rbMonth1 -> {
                    vipType = 1
                    binding.tvTips.text = getString(
                        R.string.vip_pay_tips)
                    updateVipButton()
                }

                R.id.rbMonth3 -> {
                    vipType = 2
                    binding.tvTips.text = getString(
                        R.string.vip_pay_tips)
                    updateVipButton()
                }

                R.id.rbMonth12 -> {
                    vipType = 3
                    binding.tvTips.text = getString(
                        R.string.vip_pay_tips)
                    updateVipButton()
                }

                R.id.rbPermanent -> {
                    vipType = 4
                    binding.tvTips.text =
                        StringResolver.getLocalizedText(
                            this,
                            "vip_pay_tips_")
                    updateVipButton()
                }

                R.id.aviRadio0 -> {
                    if (FeatureGate.isPermanentVip()) {
                        // 已经是永久会员了，不允许继续执行
                        ToastUtils.show(R.string.already_permanent_vip)
                        // The return skips both the type change and the price update, so vipType
                        // and price keep their previous values.
                        return@setOnCheckedChangeListener
                    }
                    vipType = 5
                    binding.rgPayChannel.visibility = View.GONE
                    binding.tvOpenVip.text =
                        resources.getString(R.string.look_ad_get_vip)
                    binding.tvTips.text =
                        StringResolver.getLocalizedText(
                            this,
                            "look_ad_tips_")
                    // Switching back to a paid plan brings the pay row back through
                    // updateVipButton.
                    if (!ChannelConfig.isRestricted()) {
                        binding.llContact.visibility = View.GONE
                        binding.llPay.visibility = View.GONE
                    }
                }
            }
            updatePriceByType(vipType, adminParams)
        }
        // This syncs price with the current vipType even when no radio check fires the listener.
        updatePriceByType(vipType, adminParams)
        // This must come after the listener is set, because checking a radio in
        // updateRadioVisibility fires that listener, and that is what updates vipType and price
        // for the default selection.
        updateRadioVisibility()

    }

    // ──────────── 辅助方法 ────────────

    /** 根据 VIP 类型更新价格 */
    fun updatePriceByType(
        type: Int,
        adminParams: AdminParams
    ) {
        // Type 5, or any other value, leaves price unchanged. Going from permanent (4) to the ad
        // option (5) therefore keeps permanent_price.
        when (type) {
            1 -> price = adminParams.month_price_1
            2 -> price = adminParams.month_price_3
            3 -> price = adminParams.month_price_12
            4 -> price = adminParams.permanent_price
        }
    }

    /** 获取当前支付渠道 */
    fun getPayChannel() = payChannel

    /** 更新选项的可见性与默认选中 */
    private fun updateRadioVisibility() {
        // 看广告赠送一天的选项
        binding.aviRadio0.visibility =
            if (FeatureGate.isPermanentVip() || VipCheckManager.isAdClosed() || !AdBannerHelper.isRewardAdEnabled()) View.GONE else View.VISIBLE

        // The ad option and the paid plans share one RadioGroup. When payments are enabled, the
        // permanent radio is checked last and replaces the ad selection, so vipType ends at 4. The
        // ad option stays selected only when payments are disabled.
        val adAvailable = AdBannerHelper.isRewardAdEnabled() && !VipCheckManager.isAdClosed()
        if (adAvailable && binding.aviRadio0.visibility == View.VISIBLE) {
            binding.aviRadio0.isChecked = true
        }

        if (NetworkState.isPayEnabled()) {
            binding.rbPermanent.isChecked = true
        }

    }

    private fun performVipAction() {
        // Ad availability is checked again here, because the option may have been shown under
        // settings that have since changed.
        if (vipType == 5) {
            if (AdBannerHelper.isRewardAdEnabled() && !VipCheckManager.isAdClosed()) {
                showRewardAd()
            } else {
                ToastUtils.show(R.string.ad_unavailable)
            }
            return
        }
        AppLogger.debug(
            logTag,
            " getUmChannel() ${ChannelConfig.getUmChannel()}")
        // After a successful login, the VIP info refresh starts and confirmPayment runs right
        // away, without waiting for that refresh to finish.
        if (ChannelConfig.isLoginRequired()) {
            if (!UserSessionManager.isLoggedIn()) {
                LoginGate.login(this) {
                    loadVipInfo { updateLoginButton() }
                    confirmPayment()
                }
            } else {
                confirmPayment()
            }
        } else {
            if (ChannelConfig.isSpecialChannel()) {
                confirmPayment()
            } else {
                confirmPayment()
            }
        }
    }

    private fun showRewardAd() {
        // onUnlockAd is the only place that triggers the reward request.
        AdBannerHelper.playRewardVideo(
            this,
            false,
            onUnlockAd = {
                shareAdForVip()
            }
        )
    }

    private fun shareAdForVip() {
        // The package name is sent as the user ID, here and in startPurchase, rather than any
        // account name. The sign combines the current vipType with a fixed remark.
        val userId = packageName
        val phone = DeviceInfoProvider.getDeviceName(this)
        val deviceId = DeviceInfoProvider.getUniqueDeviceId(this)
        val sign = FeatureGate.getOrderRemark(this, vipType, "看广告送一天")
        showLoading()

        // On success, both VIP info and admin params are reloaded, and the admin-params reload
        // resets the plan selection through applyAdminParams.
        vipViewModel.rewardAdVip(
            userId,
            phone,
            deviceId,
            sign,
            onSuccess = {
                dismissLoading()
                ToastUtils.show(R.string.get_vip_success)
                loadVipInfo {}
                loadAdminParams()
            },
            onError = { msg ->
                dismissLoading()
                ToastUtils.showMessage(msg)
            }
        )
    }

    @SuppressLint("SetTextI18n")
    private fun updateVipButton() {
        // This restores the channel group that the ad option hides. The button text then depends
        // on whether the user already holds permanent VIP.
        binding.rgPayChannel.visibility = View.VISIBLE
        if (FeatureGate.isPermanentVip()) {
            binding.tvOpenVip.text =
                resources.getString(R.string.vip_button_permanent)
        } else {
            binding.tvOpenVip.text =
                resources.getString(R.string.open_vip)
        }
        if (!ChannelConfig.isRestricted()) {
            binding.llContact.visibility = View.GONE
            binding.llPay.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateLoginButton() {
        // Each call rebuilds the layout params, the shape colours and the click listeners for the
        // current session state. The logged-in style uses END gravity and a 1-wide stroke, and the
        // logged-out style uses START gravity and no stroke.
        if (UserSessionManager.isLoggedIn()) {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.END
            binding.tvLogin.layoutParams = layoutParams
            binding.tvLogin.getShapeBuilder().setSolidColor(resources.getColor(R.color.login_solid_logged_in))
            binding.tvLogin.text = getString(R.string.logout)
            binding.tvLogin.getShapeBuilder().setStrokeWidth(1)
            binding.tvLogin.getShapeBuilder().setStrokeColor(resources.getColor(R.color.login_text_logged_in))
            binding.tvLogin.setTextColor(resources.getColor(R.color.login_text_logged_in))
            binding.tvLogin.setOnClickListener {
                binding.tvDeviceId.text = DeviceInfoProvider.getUniqueDeviceId(this@VipOpenActivity)
                // The button switches state only through loadVipInfo's onFinished, so a failed VIP
                // info request leaves the old logged-in look in place.
                LoginGate.logout(this@VipOpenActivity, loginViewModel) { loadVipInfo { updateLoginButton() } }
            }
            binding.tvUserName.visibility = View.VISIBLE
            binding.tvShare.visibility = View.VISIBLE
            // The reward request uses the stored user name and the package name, and the view is
            // refreshed once it completes.
            binding.tvShare.setOnClickListener {
                ShareHelper.show(
                    this,
                    onShareReward = {
                        loginViewModel.getShareReward(
                            UserSessionManager.getUserName(),
                            packageName
                        ) {
                            loadVipInfo { updateLoginButton() }
                        }
                    }
                )
            }
            val userName = UserSessionManager.getUserName()
            // The current_account_format resource needs exactly one placeholder, which takes the
            // user name.
            binding.tvUserName.text = String.format(
                resources.getString(R.string.current_account_format),
                userName
            )
        } else {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.START
            binding.tvLogin.layoutParams = layoutParams
            binding.tvLogin.getShapeBuilder().setSolidColor(resources.getColor(R.color.login_solid_logged_out))
            binding.tvLogin.getShapeBuilder().setStrokeColor(resources.getColor(R.color.login_text_logged_out))
            binding.tvLogin.getShapeBuilder().setStrokeWidth(0)
            binding.tvLogin.setTextColor(resources.getColor(R.color.login_text_logged_out))
            binding.tvLogin.text = resources.getString(R.string.login)
            binding.tvLogin.setOnClickListener { LoginGate.login(this@VipOpenActivity) { loadVipInfo { updateLoginButton() } } }
            binding.tvUserName.visibility = View.GONE
            binding.tvShare.visibility = View.GONE
        }
    }

    // ──────────── 网络请求 ────────────
    /**
     * 加载 AdminParams，成功后刷新价格选项
     */
    private fun loadAdminParams() {

        // Both callbacks dismiss the loader, so each request pairs one showLoading with one
        // dismissLoading. The cache is saved before the UI is applied.
        showLoading()
        appViewModel.getAdminParams(
            packageName,
            onSuccess = { adminParams ->
                dismissLoading()
                AdminParamsCache.save(adminParams)
                applyAdminParams(adminParams)
            },
            onError = { msg ->
                dismissLoading()
                ToastUtils.showMessage(msg)
            }
        )
    }

    /**
     * 提交支付订单，成功后拉起支付
     */
    private fun createOrder(
        userId: String,
        phone: String,
        deviceId: String,
        mch: String,
        sign: String
    ) {
        showLoading()
        // vipType and payChannel are sent as strings, and price is sent as the Double last set by
        // updatePriceByType. The channel passed to startPay is read again when the order comes
        // back.
        vipViewModel.createVipOrder(
            userId, phone, deviceId,
            vipType.toString(),
            payChannel.toString(), mch, price, sign,
            onSuccess = { order ->
                dismissLoading()
                NetworkState.startPay(
                    this,
                    order,
                    getPayChannel(),
                    vipViewModel
                )
            },
            onError = { msg ->
                dismissLoading()
                ToastUtils.showMessage(msg)
            }
        )
    }

    private fun startPurchase() {
        val userId = packageName
        val phone = DeviceInfoProvider.getDeviceName(this)
        // Channel 1 takes the Alipay ID and any other value takes the WeChat ID. A null ID becomes
        // "" and stops the purchase with a toast before any request is made.
        val mch = if (payChannel == 1) {
            // 支付宝
            NetworkState.getAlipayId()
        } else {
            NetworkState.getWechatId()
        } ?: ""
        val sign = FeatureGate.getOrderRemark(this, vipType, phone)
        if (mch.isEmpty()) {
            ToastUtils.show(R.string.pay_not_configured)
            return
        }
        createOrder(
            userId,
            phone,
            DeviceInfoProvider.getUniqueDeviceId(this),
            mch,
            sign
        )
    }

    private fun loadVipInfo(onFinished: () -> Unit) {
        val uniqueDeviceId = DeviceInfoProvider.getUniqueDeviceId(this)
        // onFinished runs only on success. Errors only show a toast, so callers that chain UI
        // updates through onFinished skip them when the request fails.
        vipViewModel.getVipInfo(
            uniqueDeviceId,
            packageName,
            onSuccess = { vipInfo ->
                FeatureGate.saveVipInfo(vipInfo)
                binding.tvVipMsg.text = vipInfo.vip_msg
                if (!ChannelConfig.isRestricted()) {
                    // A permanent VIP sees the contact row in place of the buy section. Everyone
                    // else sees the buy section, except on restricted channels, where neither row
                    // is touched.
                    if (vipInfo.permanent_vip) {
                        binding.llBuyVip.visibility = View.GONE
                        binding.llContact.visibility = View.VISIBLE
                    } else {
                        binding.llBuyVip.visibility = View.VISIBLE
                        binding.llContact.visibility = View.GONE
                    }
                }
                if (vipInfo.vip_status) {

                    binding.tvVipStatus.text =
                        resources.getString(R.string.vip_status_active)
                } else {
                    binding.tvVipStatus.text =
                        resources.getString(R.string.vip_status_inactive)
                }
                onFinished()
            },
            onError = { msg ->
                ToastUtils.showMessage(msg)
            }
        )
    }

    // ──────────── 支付确认弹窗 ────────────

    fun confirmPayment() {
        // With the agreement checked, the purchase starts directly. Otherwise the dialog shows the
        // plan name and price, and confirming ticks the agreement, so later purchases on this
        // screen skip the dialog.
        if (binding.cbAgreement.isChecked) {
            startPurchase()
        } else {
            val vipTypeTitle = FeatureGate.getVipTypeName(
                this,
                vipType
            ) + getString(R.string.vip_suffix)
            DialogUtils.showConfirmDialog(
                this,
                R.drawable.ic_pay_dialog,
                getString(R.string.pay_dialog_title),
                String.format(
                    getString(R.string.pay_dialog_message),
                    vipTypeTitle,
                    price
                ),
                getString(R.string.pay_dialog_confirm),
                onConfirm = {
                    binding.cbAgreement.isChecked = true
                    startPurchase()
                }
            )
        }
    }
}
