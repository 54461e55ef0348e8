/*
 * Holds an attendee picked from the search, with the server id, as a SignUpForm so it can go
 * wherever a sign-up form is expected. The three strings are parcelled as id, first name and last
 * name, and CREATOR reads them back in that order.
 */
package com.allenex.eventicious.ui.registration.profile;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.eventicious.ui.registration.signup.SignUpForm;

/**
 * An attendee the user picked from the search by last name, registered under the attendee's own
 * names.
 */
public final class FoundProfile implements SignUpForm {

    @NonNull
    private final String id;

    @Nullable
    private final String firstName;

    @Nullable
    private final String lastName;

    /**
     * Only id is declared non-null; either name may be null and is passed through unchanged.
     */
    public FoundProfile(@NonNull final String id, @Nullable final String firstName, @Nullable final String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * The attendee's id on the server.
     */
    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    @Override
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
    }

    public static final Creator<FoundProfile> CREATOR = new Creator<FoundProfile>() {
        @Override
        public FoundProfile createFromParcel(final Parcel source) {
            // Java evaluates arguments left to right, so the three reads match the order
            // writeToParcel used. readString returns null for a string written as null, so missing
            // names survive the trip.
            return new FoundProfile(source.readString(), source.readString(), source.readString());
        }

        @Override
        public FoundProfile[] newArray(final int size) {
            return new FoundProfile[size];
        }
    };
}
