/*
 * Binding activity base that exposes binding as a property; its JVM getter is named viewBinding
 * because the parent class already declares getBinding().
 */
package com.norbelia.total.activity

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.norbelia.total.activity.base.AGBaseBindingActivity

/** 以 ViewBinding 为内容的页面，binding 即内容 */
open class AGBaseActivity<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) : AGBaseBindingActivity<VB>(inflate) {
    @get:JvmName("viewBinding")
    val binding: VB get() = getBinding()
}
