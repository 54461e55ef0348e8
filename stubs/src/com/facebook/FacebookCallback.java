// Stand-in for the Facebook Android SDK (com.facebook): written from the app's callers.
package com.facebook;

/**
 * Receives the outcome of a Facebook operation, such as a login.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
