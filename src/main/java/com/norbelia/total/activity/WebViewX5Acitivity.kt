/*
 * Shows a web page in a ProgressX5WebView, reading "title", "url" and "show_insert_id" from the
 * intent to set up the toolbar, load the url and optionally call AdBannerHelper.showInsertAd.
 * setupFromIntent runs from onCreate after the views are bound, and again from onNewIntent after
 * setIntent, so each new intent reapplies every step.
 */
package com.norbelia.total.activity

import ads.AdBannerHelper
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.Toolbar
import config.AppConfig
import toast.ToastUtils
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.utils.ClipboardHelper
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.view.ProgressX5WebView

class WebViewX5Acitivity : AGBaseActivity() {
    private val TAG = "WebViewX5Acitivity"
    lateinit var mToolbar: Toolbar
    lateinit var mX5WebView: ProgressX5WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_x5)
        mX5WebView = findViewById(R.id.web_view)
        mToolbar = findViewById(R.id.toolbar)
        setupFromIntent()
    }

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.JustStatusBar
    }

    private fun setupFromIntent() {
        val title = intent.getStringExtra("title") ?: ""
        val url = intent.getStringExtra("url")
        val showInsertId = intent.getBooleanExtra("show_insert_id", false)

        ToolbarUtils.setupToolbar(this, title, mToolbar)

        // In debug mode a click on the toolbar copies the page URL
        if (AppConfig.isDebug()) {
            // setOnClickListener replaces any earlier listener, so after a new intent a click
            // copies the latest url, or an empty string when none was given.
            mToolbar.setOnClickListener {
                ClipboardHelper.copyText(this, url ?: "")
                ToastUtils.show(R.string.copy_success)
            }
        }

        if (url != null) {
            mX5WebView.loadUrl(url)
        }

        // The flag defaults to false; since setupFromIntent reruns for each new intent, every
        // intent carrying true triggers another call.
        if (showInsertId) {
            AdBannerHelper.showInsertAd(this)
        }

    }

    /**
     * Back goes one step back in web history while there is any, otherwise finishes; only the back
     * key is reported as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var result = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mX5WebView.canGoBack()) {
                mX5WebView.goBack()
            } else {
                finish()
            }
            result = true
        } else {
            result = false
        }
        return result
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        setupFromIntent()
    }
}
