/*
 * Declares the two names a registration is sent with, as a Parcelable contract; either name may be
 * null, so callers check before using it.
 */
package com.allenex.eventicious.ui.registration.signup;

import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * The names a registration is sent with: typed on the sign-up form, or those of an attendee found
 * by name.
 */
public interface SignUpForm extends Parcelable {

    @Nullable
    String getFirstName();

    @Nullable
    String getLastName();
}
