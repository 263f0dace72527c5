package com.norbelia.total.viewmodel

import androidx.lifecycle.ViewModel

/** 调试页的 ViewModel（页面目前不取数据） */
class AGDebugViewModel : ViewModel()
