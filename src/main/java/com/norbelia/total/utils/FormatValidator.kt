/*
 * Whole-string regex checks for contact fields; Regex.matches requires the entire text to match,
 * so the patterns need no anchors.
 */
package com.norbelia.total.utils

/** 联系方式的格式 */
object FormatValidator {
    /** 中国大陆手机号 */
    fun isPhone(text: String) = Regex("1[3-9]\\d{9}").matches(text)

    fun isEmail(text: String) = Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+").matches(text)

    /** 微信号：字母开头，6-20 位字母、数字、下划线或减号；也可用手机号 */
    fun isWechat(text: String) = Regex("[a-zA-Z][\\w-]{5,19}").matches(text) || isPhone(text)

    /** QQ 号：5-11 位数字，不以 0 开头 */
    fun isQQ(text: String) = Regex("[1-9]\\d{4,10}").matches(text)
}
