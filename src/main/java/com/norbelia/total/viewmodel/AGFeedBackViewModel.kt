/*
 * Wraps the backend calls of the feedback flow: getting an upload token for a bucket, deleting an
 * uploaded file, and submitting the feedback form with the keys of files already uploaded. Each
 * runs through request, so the network work happens off the main thread and the callbacks arrive
 * on it, with a non-zero code delivered as the server's message.
 */
package com.norbelia.total.viewmodel

import androidx.lifecycle.ViewModel
import com.norbelia.total.bean.FeedbackFilesType
import network.Api
import network.request
import org.json.JSONArray
import org.json.JSONObject

class AGFeedBackViewModel : ViewModel() {

    /** 删除已上传到 [bucket] 的文件 */
    fun deleteFile(bucket: String, key: String, onSuccess: () -> Unit, onError: (String) -> Unit) = request(
        { Api.post("api/delete_file", JSONObject().put("bucket", bucket).put("key", key)); Unit }, { onSuccess() }, onError
    )

    /** 上传到 [bucket] 的凭证 */
    fun getUploadToken(bucket: String, onSuccess: (String) -> Unit, onError: (String) -> Unit) = request(
        { Api.post("api/upload_token", JSONObject().put("bucket", bucket)).optString("token") }, onSuccess, onError
    )

    /**
     * Every field goes into the body exactly as passed; this method checks none of them.
     */
    fun submitFeedback(
        packageName: String,
        content: String,
        contact: String,
        deviceId: String,
        systemVersion: String,
        appVersion: String,
        phoneModel: String,
        resolution: String,
        category: String,
        files: List<FeedbackFilesType>,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    ) = request(
        {
            val fileList = JSONArray()
            // Each file becomes an object with its storage key and isVideo flag; an empty list
            // sends an empty files array.
            files.forEach { fileList.put(JSONObject().put("key", it.qiniuKey).put("isVideo", it.isVideo)) }
            Api.post(
                "api/feedback", JSONObject()
                    .put("package", packageName).put("content", content).put("contact", contact)
                    .put("deviceId", deviceId).put("systemVersion", systemVersion).put("appVersion", appVersion)
                    .put("phoneModel", phoneModel).put("resolution", resolution).put("category", category)
                    .put("files", fileList)
            )
            // Returning Unit drops the answer's data, so onSuccess is called without an argument.
            Unit
        },
        { onSuccess() }, onError
    )
}
