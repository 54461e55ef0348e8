/*
 * Pairs the request sent for one registration attempt with the response it received, and never
 * changes either afterward. It implements Serializable, but serializing it succeeds only if both
 * entity types are serializable as well.
 */
package com.allenex.eventicious.ui.registration;

import androidx.annotation.NonNull;

import com.allenex.eventicious.api.mobile.entities.RegistrationRequest;
import com.allenex.eventicious.api.mobile.entities.RegistrationResponse;

import java.io.Serializable;

/**
 * A model that's used for passing info about a registration attempt.
 */
public final class RegistrationInfo implements Serializable {

    private final RegistrationRequest request;

    private final RegistrationResponse response;

    public RegistrationInfo(
        @NonNull final RegistrationRequest request,
        @NonNull final RegistrationResponse response) {

        // The NonNull annotations are not checked at run time; a null argument is stored and later
        // returned as given.
        this.request = request;
        this.response = response;
    }

    @NonNull
    public RegistrationRequest getRequest() {
        return request;
    }

    @NonNull
    public RegistrationResponse getResponse() {
        return response;
    }
}
