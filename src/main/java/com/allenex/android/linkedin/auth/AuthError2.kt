/*
 * Carries an error code and optional description across Parcel boundaries, such as an Intent
 * extra. writeToParcel and the creator must use the same field order: an int, then a nullable
 * string.
 */
package com.allenex.android.linkedin.auth

import android.os.Parcel
import android.os.Parcelable

class AuthError2(val errorCode: Int, val description: String? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(errorCode)
        dest.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthError2?> = AuthErrorCreator()
    }

    class AuthErrorCreator : Parcelable.Creator<AuthError2?> {
        override fun createFromParcel(parcel: Parcel): AuthError2 {
            // Reads in exactly the order writeToParcel wrote.
            return AuthError2(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AuthError2?> {
            return arrayOfNulls(size)
        }
    }
}
