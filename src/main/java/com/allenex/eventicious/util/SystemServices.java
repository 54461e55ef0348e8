package com.allenex.eventicious.util;

import android.content.Context;

/**
 * Helps to access Android System services.
 */
public final class SystemServices {

    /**
     * Gets system service with type casting with no warnings.
     *
     * @param context     Context.
     * @param serviceName Name.
     * @param <T>         Underlying class.
     * @return Service instance.
     */
    @Deprecated
    public static <T> T getService(Context context, String serviceName) {
        //noinspection unchecked
        return (T) context.getSystemService(serviceName);
    }

}
