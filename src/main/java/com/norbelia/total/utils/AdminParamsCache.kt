package com.norbelia.total.utils

import com.norbelia.total.bean.AdminParams
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/** 后台参数的本地缓存（MMKV，JSON 文本） */
object AdminParamsCache {
    private const val KEY = "admin_params"

    /** 没有缓存时为 null */
    fun getAdminParams(): AdminParams? =
        MMKV.defaultMMKV().getString(KEY, null)?.let { AdminParams(JSONObject(it)) }

    fun getCachedParams(): AdminParams? = getAdminParams()

    fun save(params: AdminParams) {
        MMKV.defaultMMKV().edit().putString(KEY, params.json.toString()).apply()
    }

    fun cacheParams(params: AdminParams) = save(params)

    /** 备案号和别名都有时显示哪个：缓存里的设置 "use_registration_alias"，默认显示备案号 */
    fun isUseAlias(): Boolean = MMKV.defaultMMKV().decodeBool("use_registration_alias", false)
}
