/*
 * Ad platforms used as keys in AdConfig.appIds; GroMore is the only one.
 */
package adtype

/** 广告平台 */
enum class AdPlatform {
    GroMore
}
