// Stand-in for the Qiniu upload SDK (the served 7.5.2 lacks the called builder methods, its cloud can't be
// had): see com/qiniu/android/storage/UploadManager.kt. Not the real SDK.
package com.qiniu.android.common

/** an upload region; the stand-in takes its upload host from the token instead */
class FixedZone private constructor(val name: String) {
    companion object {
        @JvmField
        val zone0 = FixedZone("z0")
    }
}
