/*
 * Adds a thin horizontal ProgressBar as a child of the WebView and drives it from WebChromeClient
 * progress updates, showing it below 100 and hiding it at 100. A plain WebViewClient makes links
 * load inside this view instead of being handed to another app, and JavaScript is enabled for
 * every instance.
 */
package com.norbelia.total.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

/** 顶部带加载进度条的 WebView；页面里的链接在本 WebView 中打开 */
@SuppressLint("SetJavaScriptEnabled")
open class ProgressWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        visibility = View.GONE
    }

    init {
        // AbsoluteLayout params pin the bar at x 0, y 0, full width and 8 pixels high.
        @Suppress("DEPRECATION")
        addView(progressBar, AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0))
        settings.javaScriptEnabled = true
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
    }
}
