/*
 * Shows a web page whose toolbar title and address come from the intent's "title" and "url"
 * extras. Both onCreate and onNewIntent end in loadPageFromIntent, so a reused activity shows the
 * newest page, and the back key steps through web history before closing.
 */
package com.norbelia.total.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.Toolbar
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.view.ProgressWebView

class WebViewAcitivity: AGBaseActivity() {
    private val TAG = "WebViewAcitivity"
    lateinit var mToolbar: Toolbar
    lateinit var mWebView: ProgressWebView

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.JustStatusBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        mWebView = findViewById(R.id.web_view)
        mToolbar = findViewById(R.id.toolbar)
        loadPageFromIntent()
    }

    fun loadPageFromIntent() {
        val title = intent.getStringExtra("title") ?: ""
        val url = intent.getStringExtra("url")

        ToolbarUtils.setupToolbar(this, title, mToolbar)

        // With no url extra nothing is loaded, so an intent without one leaves the current page
        // showing.
        if (url != null) {
            mWebView.loadUrl(url)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var result = false
        // Example: after one followed link, back returns to the first page; pressing again there
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
            } else {
                finish()
            }
            result = true
        } else {
            result = false
        }
        return result
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets loadPageFromIntent read the new extras; otherwise
        // getIntent still returns the first one.
        setIntent(intent)
        loadPageFromIntent()
    }
}
