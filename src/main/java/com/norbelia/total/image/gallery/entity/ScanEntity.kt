/*
 * Parcelable gallery item: the flag is written as 1 or 0, then the Uri as text, and both are read
 * back in the same order. There is no equals, so two entities for the same Uri are different
 * objects.
 */
package com.norbelia.total.image.gallery.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/** 相册里的一个图片或视频 */
class ScanEntity(val isVideo: Boolean, val uri: Uri) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isVideo) 1 else 0)
        dest.writeString(uri.toString())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScanEntity> {
            override fun createFromParcel(source: Parcel) = ScanEntity(source.readInt() == 1, Uri.parse(source.readString()))
            override fun newArray(size: Int) = arrayOfNulls<ScanEntity>(size)
        }
    }
}
