/*
 * Holds the two names typed on the sign-up form and carries them between screens as a Parcelable.
 * Both names are written to the parcel and read back in the same fixed order: first name, then
 * last name.
 */
package com.allenex.eventicious.ui.registration.signup;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * The first and last name typed on the sign-up form.
 */
public final class FullName implements SignUpForm {

    @NonNull
    private final String firstName;

    @NonNull
    private final String lastName;

    public FullName(@NonNull final String firstName, @NonNull final String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @NonNull
    @Override
    public String getFirstName() {
        return firstName;
    }

    @NonNull
    @Override
    public String getLastName() {
        return lastName;
    }

    /**
     * True when neither name was typed.
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty is true only for null or zero length, so a name made of spaces counts
        // as typed, and one typed name is enough to make the form non-empty.
        return TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
    }

    public static final Creator<FullName> CREATOR = new Creator<FullName>() {
        @Override
        public FullName createFromParcel(final Parcel source) {
            // Java evaluates arguments left to right, so the first read gets the first name, which
            // matches the order writeToParcel uses.
            return new FullName(source.readString(), source.readString());
        }

        @Override
        public FullName[] newArray(final int size) {
            return new FullName[size];
        }
    };
}
