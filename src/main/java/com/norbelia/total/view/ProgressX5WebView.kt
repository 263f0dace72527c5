package com.norbelia.total.view

import android.content.Context
import android.util.AttributeSet

/** 腾讯 X5 内核在此无法获得：X5 页面同样使用系统 WebView 的 ProgressWebView */
class ProgressX5WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressWebView(context, attrs)
