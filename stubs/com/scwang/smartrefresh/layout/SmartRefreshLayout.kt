// Stand-in for SmartRefreshLayout (the app's copy is obfuscated and not served): a container that runs
// its refresh callback when asked. Not the real library; no pull gesture or header animation.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import me.f_2
import se.b_2

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), f_2 {

    private var refreshListener: b_2? = null

    var isRefreshing = false
        private set

    /** sets the refresh listener */
    fun A(listener: b_2): SmartRefreshLayout {
        refreshListener = listener
        return this
    }

    /** starts a refresh at once: the refresh callback runs now */
    fun autoRefresh(): Boolean {
        isRefreshing = true
        refreshListener?.b(this)
        return true
    }

    /**
     * Only clears the flag; the library also closes the refresh header.
     */
    fun finishRefresh(): SmartRefreshLayout {
        isRefreshing = false
        return this
    }
}
