/*
 * Root of the page hierarchy: onCreate reads the subclass's getActionBarAndStatusBar choice once
 * to decide on full screen. All the loading-dialog helpers lead to one WaitDialog call, so they
 * share a single dialog.
 */
package com.norbelia.total.activity.base

import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.kongzue.dialogx.dialogs.WaitDialog
import com.norbelia.total.R
import com.norbelia.total.bean.ActionBarAndStatusBar

/**
 * 所有页面的基类：按 getActionBarAndStatusBar 设置状态栏，提供加载中对话框。
 */
open class AGBaseActivity : AppCompatActivity() {

    open fun getActionBarAndStatusBar(): ActionBarAndStatusBar = ActionBarAndStatusBar.JustStatusBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is read during onCreate, so an override must return a value that does not depend on
        // state the subclass sets up later.
        if (getActionBarAndStatusBar() == ActionBarAndStatusBar.FullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            WindowCompat.getInsetsController(window, window.decorView)
                .hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    /** 加载中对话框（DialogX WaitDialog）；再次调用时只更新文字 */
    fun showLoading(message: String) {
        WaitDialog.show(message)
    }

    fun showLoading() = showLoading(getString(R.string.loading))

    fun showLoading(@StringRes res: Int) = showLoading(getString(res))

    fun showLoadingDialog() = showLoading()

    fun updateLoadingMessage(message: String) = showLoading(message)

    /**
     * Every dismiss alias ends here, so any of them closes the dialog that any showLoading variant
     * opened.
     */
    fun dismissLoading() {
        WaitDialog.dismiss()
    }

    fun hideLoading() = dismissLoading()
}
