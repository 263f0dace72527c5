/*
 * Fetches the backend's parameters for a package and wraps the answer's data in AdminParams,
 * delivered on the main thread through request.
 */
package com.norbelia.total.viewmodel

import androidx.lifecycle.ViewModel
import com.norbelia.total.bean.AdminParams
import network.Api
import network.request
import org.json.JSONObject

class AGViewModel : ViewModel() {
    /** 后台为此应用配置的参数 */
    fun getAdminParams(packageName: String, onSuccess: (AdminParams) -> Unit, onError: (String) -> Unit) = request(
        { AdminParams(Api.post("api/admin_params", JSONObject().put("package", packageName))) }, onSuccess, onError
    )
}
