package com.norbelia.total.utils

import com.norbelia.total.R
import config.AppConfig

/** 随应用发布的设置（res/values/strings_about.xml） */
object SettingsUtils {
    /** 关于页是否有捐赠入口 */
    fun isDonateEnabled(): Boolean = AppConfig.context.resources.getBoolean(R.bool.donate_enabled)
}
