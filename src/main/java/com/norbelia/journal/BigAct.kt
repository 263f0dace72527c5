/*
 * Full-screen image viewer: FullScreen makes the base class hide the status bar, and the whole
 * screen is one black ImageView that closes the page when tapped.
 */
package com.norbelia.journal

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar

/**
 * 大图：全屏显示笔记的图片（extra "image" 为图片 Uri 字符串），点击关闭。
 */
class BigAct : AGBaseActivity() {

    lateinit var imageView: ImageView

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar = ActionBarAndStatusBar.FullScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageView = ImageView(this).apply {
            setBackgroundColor(Color.BLACK)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { finish() }
        }
        setContentView(imageView)
        // With no "image" extra nothing is loaded and the screen stays black; Glide.with(this)
        // ties the load to this activity's lifecycle.
        intent.getStringExtra("image")?.let { Glide.with(this).load(Uri.parse(it)).into(imageView) }
    }
}
