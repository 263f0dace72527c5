/*
 * Stores the backend parameters in the default MMKV store as their JSON text under one key, and
 * parses a fresh AdminParams on every read. The alias methods use the same key, and isUseAlias
 * gives false when nothing is cached.
 */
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

    /** 备案号和别名都有时是否显示别名：缓存的后台参数里的设置，默认显示备案号 */
    fun isUseAlias(): Boolean = getAdminParams()?.use_registration_alias == true
}
