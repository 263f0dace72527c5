package com.norbelia.total.bean

/** 页面如何显示状态栏 */
enum class ActionBarAndStatusBar {
    /** 显示状态栏，页面自带 Toolbar */
    JustStatusBar,

    /** 全屏，隐藏状态栏 */
    FullScreen
}
