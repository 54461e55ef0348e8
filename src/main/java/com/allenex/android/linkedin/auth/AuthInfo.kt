/*
 * Holds the access token, user id and optional email returned after a successful sign-in, and
 * makes them Parcelable. Its writer and creator share one field order.
 */
package com.allenex.android.linkedin.auth

import android.os.Parcel
import android.os.Parcelable

data class AuthInfo(val accessToken: String, val userId: String, val userEmail: String?):
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(userId)
        dest.writeString(userEmail)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthInfo?> = AuthInfoCreator()
    }

    class AuthInfoCreator : Parcelable.Creator<AuthInfo?> {
        override fun createFromParcel(parcel: Parcel): AuthInfo {
            // The first two strings are required, so !! throws if either was written as null; the
            // order must match writeToParcel.
            return AuthInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<AuthInfo?> {
            return arrayOfNulls(size)
        }
    }
}
