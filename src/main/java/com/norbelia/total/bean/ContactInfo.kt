package com.norbelia.total.bean

/** 客服联系方式 */
class ContactInfo(val qq: String, val email: String)
