// Stand-in for React Native's Promise (com.facebook.react.bridge): written from the app's callers.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

/**
 * The JavaScript promise a module method settles: resolved with a value or rejected with an error
 * code, a message and a cause.
 */
public interface Promise {

    void resolve(@Nullable Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);
}
