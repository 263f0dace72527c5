/*
 * Claims the share reward from the backend for a user, package and this device's unique ID, and
 * shows a toast for either outcome.
 */
package com.norbelia.total.viewmodel

import androidx.lifecycle.ViewModel
import com.norbelia.total.R
import com.norbelia.total.utils.DeviceInfoProvider
import config.AppConfig
import network.Api
import network.request
import org.json.JSONObject
import toast.ToastUtils

class AGLoginViewModel : ViewModel() {
    /** 分享后向后台领取分享奖励：领到时提示并调用 onRewarded，没领到时提示后台的说明 */
    fun getShareReward(userName: String, packageName: String, onRewarded: () -> Unit) = request(
        {
            // Any answer with code 0 counts as rewarded; a non-zero code shows the server's msg
            // through the error toast.
            Api.post("api/share_reward", JSONObject().put("user_name", userName).put("package", packageName)
                .put("device_id", DeviceInfoProvider.getUniqueDeviceId(AppConfig.context)))
        },
        { ToastUtils.show(R.string.get_vip_success); onRewarded() },
        { ToastUtils.show(it) }
    )
}
