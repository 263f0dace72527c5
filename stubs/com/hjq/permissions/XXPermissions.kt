// Stand-in for XXPermissions (not served): the called members over the platform permission API
// (checkSelfPermission, then a request through the activity's result registry). Not the real library.
package com.hjq.permissions

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

fun interface OnPermissionCallback {
    /** [granted]: the permissions held after the request */
    fun onResult(granted: List<String>, allGranted: Boolean)
}

interface IPermissionInterceptor {
    /** runs before the system asks for [permissions]; calls [request] to ask */
    fun launchPermissionRequest(activity: Activity, permissions: List<String>, request: () -> Unit) = request()
}

class XXPermissions private constructor(private val activity: FragmentActivity) {
    private val permissions = ArrayList<String>()
    private var interceptor: IPermissionInterceptor = object : IPermissionInterceptor {}

    fun permission(vararg names: String) = apply { permissions.addAll(names) }

    fun interceptor(interceptor: IPermissionInterceptor) = apply { this.interceptor = interceptor }

    fun request(callback: OnPermissionCallback) {
        val missing = permissions.filter { !isGranted(it) }
        if (missing.isEmpty()) {
            callback.onResult(permissions, true)
            return
        }
        interceptor.launchPermissionRequest(activity, missing) {
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "XXPermissions#" + System.nanoTime(), ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                val granted = permissions.filter { result[it] ?: isGranted(it) }
                callback.onResult(granted, granted.size == permissions.size)
            }
            launcher.launch(missing.toTypedArray())
        }
    }

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity) = XXPermissions(activity)

        /** opens the app's settings page, where the user grants [permissions] */
        @JvmStatic
        fun startPermissionActivity(activity: Activity, vararg permissions: String) {
            // The permissions passed are ignored: this always opens the app details page, while
            // XXPermissions picks a settings page suited to the permissions named.
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        }
    }
}
