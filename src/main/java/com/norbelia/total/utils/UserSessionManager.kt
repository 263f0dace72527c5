/*
 * Keeps the logged-in user name in MMKV's default store; a missing or empty value counts as logged
 * out, so login with an empty name leaves the user logged out.
 */
package com.norbelia.total.utils

import com.tencent.mmkv.MMKV

/** 登录的账号（MMKV "user_name"）；没有即未登录 */
object UserSessionManager {
    private const val KEY = "user_name"

    fun getUserName(): String = MMKV.defaultMMKV().getString(KEY, null).orEmpty()

    fun isLoggedIn(): Boolean = getUserName().isNotEmpty()

    fun login(userName: String) {
        MMKV.defaultMMKV().edit().putString(KEY, userName).apply()
    }

    fun logout() {
        MMKV.defaultMMKV().edit().remove(KEY).apply()
    }
}
