/*
 * Describes a web page to show, either a plain link or a zipped bundle, as a Parcelable value so
 * it can be passed between Android components. Base holds the shared fields and the equality rule.
 * Each subclass writes url then label to the parcel, and its Creator reads them back in that same
 * order.
 */
package com.allenex.eventicious.ui.web.componentmap

import android.os.Parcel
import android.os.Parcelable

interface WebResource : Parcelable {
    val url: String
    val label: String?
    val isZipped: Boolean

    abstract class Base(override val url: String, override val label: String? = null, override val isZipped: Boolean = false) : WebResource {
        // Resources are considered equal when they point to the same URL
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The exact-class check means a Link and a Zip with the same url are never equal;
            // label is ignored.
            if (javaClass != other?.javaClass) return false

            other as Base

            return url == other.url
        }

        override fun hashCode(): Int {
            // Hashes only url, which keeps it consistent with equals.
            return url.hashCode()
        }
    }

    class Link(
        url: String,
        label: String?
    ) : Base(url, label, isZipped = false) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // isZipped is not written because each subclass fixes it; the read order in Creator
            // must match this write order.
            dest.writeString(url)
            dest.writeString(label)
        }

        class Creator : Parcelable.Creator<Link> {
            override fun createFromParcel(parcel: Parcel): Link = Link(
                parcel.readString()!!,
                parcel.readString()
            )

            override fun newArray(size: Int): Array<Link?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Link> = Creator()
        }
    }

    class Zip(
        url: String,
        label: String?
    ) : Base(url, label, isZipped = true) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(label)
        }

        class Creator : Parcelable.Creator<Zip> {
            override fun createFromParcel(parcel: Parcel): Zip = Zip(
                parcel.readString()!!,
                parcel.readString()
            )

            override fun newArray(size: Int): Array<Zip?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Zip> = Creator()
        }
    }
}
