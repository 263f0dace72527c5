/*
 * Gives a text view a rounded GradientDrawable background through the inner ShapeBuilder, which
 * keeps one drawable, changes it and assigns it as the background again after every setter so the
 * view shows the change.
 */
package com.norbelia.total.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** 圆角纯色背景的文字按钮；getShapeBuilder() 改背景的填充与描边 */
class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val shape = ShapeBuilder()

    fun getShapeBuilder(): ShapeBuilder = shape

    inner class ShapeBuilder {
        /**
         * The 8 dp corner radius is scaled by display density, e.g. 8 × 3 = 24 px at density 3.
         */
        private val drawable = GradientDrawable().apply { cornerRadius = 8 * resources.displayMetrics.density }
        /**
         * Width and color are remembered apart because setStroke needs both at once; setting only
         * the color keeps the width, which is 0 until set.
         */
        private var strokeWidth = 0
        private var strokeColor = 0

        fun setSolidColor(color: Int) = apply { drawable.setColor(color); background = drawable }

        fun setStrokeWidth(width: Int) = apply { strokeWidth = width; drawable.setStroke(width, strokeColor); background = drawable }

        fun setStrokeColor(color: Int) = apply { strokeColor = color; drawable.setStroke(strokeWidth, color); background = drawable }
    }
}
