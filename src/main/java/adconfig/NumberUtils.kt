/*
 * Converts loose values to Double: 3 gives 3.0, "2.5" gives 2.5, and "abc" or null gives 0.0.
 */
package adconfig

object NumberUtils {
    /** 数字或数字文本转为 Double，无法转换时为 0.0 */
    fun toDouble(value: Any?): Double = (value as? Number)?.toDouble() ?: value?.toString()?.toDoubleOrNull() ?: 0.0
}
