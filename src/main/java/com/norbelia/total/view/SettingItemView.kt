/*
 * A settings-list row: an AppCompatTextView whose text and style come from the layout XML, with a
 * click hook that takes a Kotlin lambda.
 */
package com.norbelia.total.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** 设置列表的一行（文字与样式来自布局） */
class SettingItemView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Forwards to setOnClickListener, so it shares the view's single click listener: calling
     * either method replaces whatever the other set.
     */
    fun setOnItemClickListener(listener: (View) -> Unit) = setOnClickListener(listener)
}
