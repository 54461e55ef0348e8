/*
 * Holds two optional photo URIs and carries them through a Parcel. The write order and the read
 * order, primary then secondary, must stay aligned.
 */
package com.allenex.eventicious.ui.profile.photo

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

internal class PhotoUris(var primaryUri: Uri? = null,
                         var secondaryUri: Uri? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, mask: Int) {
        parcel.writeParcelable(primaryUri, mask)
        parcel.writeParcelable(secondaryUri, mask)
    }

    /**
     * Resets both URIs in place, so a later parcel of this instance carries two nulls.
     */
    fun clear() {
        secondaryUri = null
        primaryUri = null
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PhotoUris> = object : Parcelable.Creator<PhotoUris> {

            override fun createFromParcel(source: Parcel): PhotoUris {
                // Both URIs are read with this class's loader, and a null written by writeToParcel
                // comes back as null.
                val classLoader = PhotoUris::class.java.classLoader
                val primaryUri: Uri? = source.readParcelable(classLoader)
                val secondaryUri: Uri? = source.readParcelable(classLoader)

                return PhotoUris(primaryUri, secondaryUri)
            }

            override fun newArray(size: Int): Array<PhotoUris?> = arrayOfNulls(size)
        }
    }
}
