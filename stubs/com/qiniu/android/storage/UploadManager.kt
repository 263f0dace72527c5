// Stand-in for the Qiniu upload SDK (the served 7.5.2 lacks the called builder methods, its cloud can't be
// had): the called members, uploading to the host named in the upload token's policy (the backend
// stand-in) with progress, and answering on the main thread. Not the real SDK.
package com.qiniu.android.storage

import android.os.Handler
import android.os.Looper
import com.qiniu.android.common.FixedZone
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Base64

class Configuration private constructor(val connectTimeout: Int, val responseTimeout: Int) {
    class Builder {
        private var connectTimeout = 10
        private var responseTimeout = 60
        fun connectTimeout(seconds: Int) = apply { connectTimeout = seconds }
        fun responseTimeout(seconds: Int) = apply { responseTimeout = seconds }
        /**
         * Ignored here, as are the three settings below: in the Qiniu SDK they choose HTTPS,
         * concurrent resumable upload with its task count, and the upload region.
         */
        fun useHttps(use: Boolean) = this
        fun useConcurrentResumeUpload(use: Boolean) = this
        fun concurrentTaskCount(count: Int) = this
        fun zone(zone: FixedZone) = this
        fun build() = Configuration(connectTimeout, responseTimeout)
    }
}

fun interface UpProgressHandler {
    fun progress(key: String, percent: Double)
}

fun interface UpCompletionHandler {
    fun complete(key: String, info: ResponseInfo, response: JSONObject)
}

fun interface UpCancellationSignal {
    fun isCancelled(): Boolean
}

class UploadOptions(
    val params: Map<String, String>?,
    val mimeType: String?,
    val checkCrc: Boolean,
    val progressHandler: UpProgressHandler?,
    val cancellationSignal: UpCancellationSignal?,
)

class ResponseInfo(val statusCode: Int, val error: String?) {
    val isOK: Boolean get() = statusCode == 200 && error == null
    override fun toString() = "{statusCode: $statusCode, error: $error}"
}

class UploadManager(private val config: Configuration) {
    private val main = Handler(Looper.getMainLooper())

    fun put(file: File, key: String, token: String, complete: UpCompletionHandler, options: UploadOptions?) {
        Thread {
            val (info, response) = try {
                upload(file, key, token, options)
            } catch (e: Exception) {
                ResponseInfo(-1, e.toString()) to JSONObject()
            }
            main.post { complete.complete(key, info, response) }
        }.start()
    }

    /**
     * The options' params, mimeType and checkCrc are never read, whereas the Qiniu SDK sends the
     * params and type and checks the CRC.
     */
    private fun upload(file: File, key: String, token: String, options: UploadOptions?): Pair<ResponseInfo, JSONObject> {
        // token = "<access key>:<sign>:<base64 policy>"; the policy names the upload host
        val policy = JSONObject(String(Base64.getUrlDecoder().decode(token.substringAfterLast(':'))))
        val url = policy.getString("uploadUrl") + "?token=" + URLEncoder.encode(token, "UTF-8") +
            "&key=" + URLEncoder.encode(key, "UTF-8")
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = config.connectTimeout * 1000
        conn.readTimeout = config.responseTimeout * 1000
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setFixedLengthStreamingMode(file.length())
        conn.outputStream.use { out ->
            file.inputStream().use { input ->
                val buffer = ByteArray(64 * 1024)
                var sent = 0L
                while (true) {
                    if (options?.cancellationSignal?.isCancelled() == true) return ResponseInfo(-2, "cancelled") to JSONObject()
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    sent += n
                    val percent = sent.toDouble() / file.length()
                    options?.progressHandler?.let { h -> main.post { h.progress(key, percent) } }
                }
            }
        }
        val body = JSONObject(conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
        conn.disconnect()
        return if (body.has("code")) ResponseInfo(401, body.optString("msg")) to body
        else ResponseInfo(conn.responseCode, null) to body
    }
}
