/*
 * Exposes AppColors' theme list and forwards reading and changing the selected index to AppColors.
 */
package com.norbelia.total.viewmodel

import androidx.lifecycle.ViewModel
import theme.AppColors

/** 主题页：可选的主题与当前选择（由 AppColors 保存） */
class ThemeViewModel : ViewModel() {
    val themes = AppColors.themes

    fun selected(): Int = AppColors.selectedIndex()

    fun select(index: Int) = AppColors.select(index)
}
