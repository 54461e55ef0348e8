// Stand-in for the Azure Mobile Apps client (no registry serves it): the members the app calls.
package com.microsoft.windowsazure.mobileservices;

import com.microsoft.windowsazure.mobileservices.http.HttpResponse;

/** A failed request to the mobile app back end, with the response when there was one. */
public class MobileServiceException extends Exception {

    private final HttpResponse response;

    public MobileServiceException(Throwable cause) {
        super(cause);
        this.response = null;
    }

    public MobileServiceException(String message, HttpResponse response) {
        super(message);
        this.response = response;
    }

    public MobileServiceException(String message, Throwable cause, HttpResponse response) {
        super(message, cause);
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }
}
