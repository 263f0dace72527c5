package com.norbelia.total.bean

/** 一种货币：代码、中文名、1 单位基准货币（人民币）可换的数量 */
data class CurrencyRate(val code: String, val name: String, val rate: Double)
