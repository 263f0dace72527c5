/*
 * Holds the application context for code that has none of its own; reading context before init
 * throws UninitializedPropertyAccessException.
 */
package config

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo

/** 应用级配置；Application.onCreate 先调用 init */
object AppConfig {
    lateinit var context: Context
        private set

    fun init(app: Application) {
        context = app
    }

    /** 可调试构建（manifest 的 android:debuggable） */
    fun isDebug(): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
