/*
 * Fetches the contact QQ number and email configured for a package from the backend and hands them
 * to the callbacks on the main thread through request.
 */
package com.norbelia.total.viewmodel

import androidx.lifecycle.ViewModel
import com.norbelia.total.bean.ContactInfo
import network.Api
import network.request
import org.json.JSONObject

class AGContactViewModel : ViewModel() {
    fun loadContactInfo(packageName: String, onSuccess: (ContactInfo) -> Unit, onError: (String) -> Unit) = request(
        {
            val data = Api.post("api/contact_info", JSONObject().put("package", packageName))
            // optString gives an empty string for a missing field, so an absent contact arrives
            // empty instead of failing the call.
            ContactInfo(data.optString("qq"), data.optString("email"))
        },
        onSuccess, onError
    )
}
