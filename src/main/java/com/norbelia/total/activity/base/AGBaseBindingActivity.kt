/*
 * Inflates the subclass's binding in onCreate and makes its root the content; calling getBinding
 * before onCreate throws, because the lateinit field is still unset.
 */
package com.norbelia.total.activity.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/** 以 ViewBinding 为内容的页面：onCreate 里 inflate 并 setContentView */
open class AGBaseBindingActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AGBaseActivity() {
    private lateinit var binding: VB

    fun getBinding(): VB = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
    }
}
