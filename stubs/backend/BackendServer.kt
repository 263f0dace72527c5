// Stand-in for the maker's backend, which can't be had here: a small HTTP server on 127.0.0.1 that does
// its work for the app. It serves each app's admin params and contact info from data.json, issues upload
// tokens, stores uploaded files (the upload host the Qiniu stand-in posts to) and deletes them on request,
// and keeps each feedback it receives. Not the real service.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/** An app error: answered as {"code":1,"msg":message}. */
class ApiError(message: String) : Exception(message)

class BackendServer(port: Int = 0, val storeDir: File = File(System.getProperty("java.io.tmpdir"), "backend-" + UUID.randomUUID())) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    /** what data.json holds, per app package; its admin may change it while the server runs */
    val apps = JSONObject(javaClass.getResource("/backend/data.json")!!.readText()).getJSONObject("apps")
    private val tokens = ConcurrentHashMap<String, String>() // token -> bucket
    val feedbacks = CopyOnWriteArrayList<JSONObject>()
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        api("/api/admin_params") { q -> app(q).getJSONObject("admin_params") }
        api("/api/contact_info") { q -> app(q).getJSONObject("contact") }
        api("/api/upload_token") { q ->
            val bucket = q.required("bucket")
            val policy = JSONObject().put("scope", bucket).put("uploadUrl", url + "upload")
            val token = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":" +
                Base64.getUrlEncoder().encodeToString(policy.toString().toByteArray())
            tokens[token] = bucket
            JSONObject().put("token", token)
        }
        api("/api/delete_file") { q ->
            if (!stored(q.required("bucket"), q.required("key")).delete()) throw ApiError("文件不存在")
            JSONObject()
        }
        api("/api/feedback") { q ->
            app(q)
            if (q.required("content").length > 1000) throw ApiError("反馈内容过长")
            val files = JSONArray(q.optString("files", "[]"))
            for (i in 0 until files.length()) {
                val key = files.getJSONObject(i).getString("key")
                if (storeDir.listFiles().orEmpty().none { File(it, key).isFile }) throw ApiError("附件不存在：$key")
            }
            feedbacks.add(q)
            File(storeDir, "feedback.jsonl").appendText(q.toString() + "\n")
            JSONObject().put("id", feedbacks.size)
        }
        // the upload host: the token's bucket, the key, the file as the body; answers like Qiniu
        server.createContext("/upload") { ex ->
            answer(ex) {
                val q = query(ex)
                val bucket = tokens[q.optString("token")] ?: throw ApiError("上传凭证无效")
                val bytes = ex.requestBody.readBytes()
                stored(bucket, q.required("key")).apply { parentFile.mkdirs() }.writeBytes(bytes)
                val hash = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
                JSONObject().put("key", q.getString("key")).put("hash", hash)
            }
        }
        server.executor = Executors.newCachedThreadPool()
        // VIP: the state per app and device; nobody is VIP and no reward is granted unless a test's own call
        // (grantVip, rewardsGranted, points) says so. Orders are kept and stay unpaid: no payment reaches here.
        api("/api/vip_info") { q -> app(q); vips[q.required("package") + "/" + q.required("device_id")] ?: notVip() }
        api("/api/vip_order") { q ->
            app(JSONObject().put("package", q.required("user_id")))
            val no = "VIP" + System.currentTimeMillis() + orders.size
            val order = JSONObject().put("order_no", no).put("vip_type", q.required("vip_type")).put("pay_channel", q.required("pay_channel"))
                .put("mch", q.required("mch")).put("price", q.getDouble("price")).put("remark", q.optString("remark"))
                .put("device_id", q.required("device_id")).put("paid", false)
            orders.add(order)
            // unsigned: the stand-in holds no merchant key
            JSONObject().put("order_no", no).put("prepay_id", no).put("nonce_str", UUID.randomUUID().toString().take(16))
                .put("timestamp", (System.currentTimeMillis() / 1000).toString())
                .put("order_info", "app_id=${order.getString("mch")}&out_trade_no=$no&total_amount=${order.getDouble("price")}")
        }
        api("/api/reward_ad_vip") { q -> reward(q.required("user_id"), q.required("device_id")) }
        api("/api/share_reward") { q -> reward(q.required("package"), q.required("device_id")) }
        api("/api/points") { q -> app(q); JSONObject().put("points", points[q.required("package") + "/" + q.required("device_id")] ?: 0).put("cost", EXCHANGE_COST) }
        api("/api/exchange_vip") { q ->
            app(q)
            val key = q.required("package") + "/" + q.required("device_id")
            if ((points[key] ?: 0) < EXCHANGE_COST) throw ApiError("积分不足")
            points.merge(key, -EXCHANGE_COST, Int::plus)
            grantVip(q.getString("package"), q.getString("device_id"), 30)
        }
    }

    fun start(): BackendServer = apply { server.start() }

    fun stop() = server.stop(0)

    fun stored(bucket: String, key: String): File {
        val file = File(File(storeDir, bucket), key).canonicalFile
        if (!file.path.startsWith(storeDir.canonicalPath)) throw ApiError("非法的文件名")
        return file
    }

    private fun app(q: JSONObject): JSONObject =
        apps.optJSONObject(q.required("package")) ?: throw ApiError("未知的应用：${q.getString("package")}")

    /** a JSON API: query string and JSON body merged into one object; the answer's data is what [work] returns */
    private fun api(path: String, work: (JSONObject) -> JSONObject) = server.createContext(path) { ex ->
        answer(ex) {
            val q = query(ex)
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            if (body.isNotBlank()) JSONObject(body).let { b -> b.keys().forEach { q.put(it, b.get(it)) } }
            JSONObject().put("code", 0).put("msg", "ok").put("data", work(q))
        }
    }

    private fun answer(ex: HttpExchange, work: () -> JSONObject) {
        val out = try {
            work()
        } catch (e: Exception) {
            JSONObject().put("code", 1).put("msg", if (e is ApiError) e.message else "服务器错误：$e")
        }
        val bytes = out.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun query(ex: HttpExchange) = JSONObject().apply {
        ex.requestURI.rawQuery?.split('&')?.filter { '=' in it }?.forEach {
            val (k, v) = it.split('=', limit = 2)
            put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"))
        }
    }

    private fun JSONObject.required(name: String): String =
        optString(name).ifEmpty { throw ApiError("缺少参数 $name") }

    /** VIP info per "package/device id"; none: not VIP */
    val vips = ConcurrentHashMap<String, JSONObject>()
    val orders = CopyOnWriteArrayList<JSONObject>()
    /** whether reward-ad and share rewards are granted (a day of VIP each); false unless a test sets it */
    @Volatile var rewardsGranted = false
    /** points per "package/device id" */
    val points = ConcurrentHashMap<String, Int>()

    /** [days] more of VIP for the device, from the end of its current VIP or from today; a test may call it */
    fun grantVip(pkg: String, deviceId: String, days: Long): JSONObject {
        val today = java.time.LocalDate.now()
        val end = vips["$pkg/$deviceId"]?.optString("end")?.takeIf { it.isNotEmpty() }?.let { java.time.LocalDate.parse(it) }
        val until = maxOf(end ?: today, today).plusDays(days)
        val info = JSONObject().put("vip_status", true).put("permanent_vip", false).put("end", until.toString())
            .put("vip_msg", "会员有效期至 $until")
        vips["$pkg/$deviceId"] = info
        return info
    }

    private fun notVip() = JSONObject().put("vip_status", false).put("permanent_vip", false).put("vip_msg", "您还不是会员")

    private fun reward(pkg: String, deviceId: String): JSONObject {
        app(JSONObject().put("package", pkg))
        if (!rewardsGranted) throw ApiError("奖励未发放，请稍后再试")
        return grantVip(pkg, deviceId, 1)
    }

    companion object {
        /** points that buy 30 days of VIP */
        const val EXCHANGE_COST = 100
    }
}
