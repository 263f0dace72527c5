package com.norbelia.total.activity

/** 自己设置内容的页面的基类 */
open class AGBaseUIActivity : com.norbelia.total.activity.base.AGBaseActivity()
