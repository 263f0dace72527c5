/*
 * Posts JSON to the backend over HttpURLConnection and unwraps the code, msg and data envelope,
 * while request runs such calls on an IO thread inside a ViewModel's scope. Api.post blocks, so it
 * belongs on a background thread such as request's IO context.
 */
package network

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norbelia.journal.R
import com.tencent.mmkv.MMKV
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's backend: JSON over HTTP, each answer {"code":0,"msg":...,"data":{...}}. Its address is the
 * setting "server_url" (MMKV), by default R.string.server_url.
 */
object Api {
    /**
     * A stored address replaces the resource value entirely; paths are appended with no slash, so
     * the base must end with one.
     */
    fun baseUrl(): String =
        MMKV.defaultMMKV().getString("server_url", null) ?: AppConfig.context.getString(R.string.server_url)

    /** posts [body] to [path] and returns the answer's data; a non-zero code throws with the server's msg */
    fun post(path: String, body: JSONObject): JSONObject {
        val conn = URL(baseUrl() + path).openConnection() as HttpURLConnection
        try {
            // A connect or read timeout throws, which request reports as network_error.
            conn.connectTimeout = 15000
            conn.readTimeout = 30000
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // toByteArray encodes as UTF-8, matching the declared charset.
            conn.outputStream.use { it.write(body.toString().toByteArray()) }
            // inputStream throws for HTTP error statuses, so those answers are never parsed and
            // surface as network_error.
            val answer = JSONObject(conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
            // A missing code counts as -1 and therefore as a failure.
            if (answer.optInt("code", -1) != 0) throw ApiException(answer.optString("msg", "请求失败"))
            // An answer without data yields an empty object, so callers' opt reads fall back to
            // their defaults.
            return answer.optJSONObject("data") ?: JSONObject()
        } finally {
            // disconnect runs even when parsing or the code check throws.
            conn.disconnect()
        }
    }
}

/**
 * Marks failures whose message came from the server, so request shows that message as is.
 */
class ApiException(message: String) : Exception(message)

/**
 * Runs [call] off the main thread, then [onSuccess] with its result or [onError] with the message of what
 * went wrong, on the main thread, always after the caller has returned (a caller may loop over what the
 * callbacks change).
 */
fun <T> ViewModel.request(call: () -> T, onSuccess: (T) -> Unit, onError: (String) -> Unit) {
    /**
     * viewModelScope is cancelled when the ViewModel is cleared, so no callback runs after that.
     */
    viewModelScope.launch(Dispatchers.Main) {
        // runCatching turns anything call throws into a failed Result, so the coroutine itself
        // never fails.
        val result = withContext(Dispatchers.IO) { runCatching(call) }
        result.fold(onSuccess) { e ->
            onError(if (e is ApiException) e.message.orEmpty() else AppConfig.context.getString(R.string.network_error))
        }
    }
}
