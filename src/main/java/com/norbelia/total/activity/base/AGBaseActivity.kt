package com.norbelia.total.activity.base

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.norbelia.total.bean.ActionBarAndStatusBar

/**
 * 所有页面的基类：按 getActionBarAndStatusBar 设置状态栏。
 */
open class AGBaseActivity : AppCompatActivity() {

    open fun getActionBarAndStatusBar(): ActionBarAndStatusBar = ActionBarAndStatusBar.JustStatusBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getActionBarAndStatusBar() == ActionBarAndStatusBar.FullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            WindowCompat.getInsetsController(window, window.decorView)
                .hide(WindowInsetsCompat.Type.statusBars())
        }
    }
}
