/*
 * Asks ConnectivityManager whether the active network offers internet and stores the answer;
 * isConnected always refreshes before reading it. No active network, or one without that
 * capability, counts as offline.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import config.AppConfig

/** 最近一次检查到的联网状态 */
object NetworkState {
    private var connected = false

    fun update(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connected = cm.getNetworkCapabilities(cm.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /** 现在是否联网（同时更新记下的状态） */
    fun isConnected(): Boolean {
        update(AppConfig.context)
        return connected
    }
}
