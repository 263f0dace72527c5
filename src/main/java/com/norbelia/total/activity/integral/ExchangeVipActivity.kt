/*
 * Page for exchanging points for membership: it loads the device's points when it opens and again
 * after a successful exchange, and sends exchanges through the view model. Both calls use the same
 * device id and package name, so the points shown and the exchange refer to the same account.
 */
package com.norbelia.total.activity.integral

import android.os.Bundle
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.activity.AGBaseUIActivity
import com.norbelia.total.databinding.ActivityExchangeVipBinding
import com.norbelia.total.utils.DeviceInfoProvider
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGVIpViewModel
import dagger.hilt.android.AndroidEntryPoint
import toast.ToastUtils

/** 积分兑换会员：显示本设备的积分，兑换由后台扣积分、开会员 */
@AndroidEntryPoint(AGBaseUIActivity::class)
class ExchangeVipActivity : Hilt_ExchangeVipActivity() {
    val viewModel: AGVIpViewModel by viewModels()
    private lateinit var binding: ActivityExchangeVipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExchangeVipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarUtils.initToolbar(this, R.string.exchange_vip, binding.agToolbar)
        binding.btnExchange.setOnClickListener {
            // On success the points are loaded again so the reduced balance shows; failures go to
            // ToastUtils.show as given.
            viewModel.exchangeVip(DeviceInfoProvider.getUniqueDeviceId(this), packageName, {
                ToastUtils.show(R.string.get_vip_success)
                loadPoints()
            }, ToastUtils::show)
        }
        loadPoints()
    }

    /**
     * The success value destructures into points and cost, and both are filled into points_format.
     */
    private fun loadPoints() = viewModel.getPoints(DeviceInfoProvider.getUniqueDeviceId(this), packageName, { (points, cost) ->
        binding.tvPoints.text = getString(R.string.points_format, points, cost)
    }, ToastUtils::show)
}
