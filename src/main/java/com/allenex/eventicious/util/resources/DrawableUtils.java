package com.allenex.eventicious.util.resources;

import android.content.Context;

/**
 * Helps to work with drawable resources dynamically.
 */
@Deprecated
public final class DrawableUtils {

    /**
     * Gets drawable id by name.
     *
     * @param context      Context.
     * @param resourceName String like ic_some_vector.
     * @return Resource id like R.drawable.ic_some_vector.
     */
    @Deprecated
    public static int getDrawableId(Context context, String resourceName) {
        // Returns 0 when no drawable has this name.
        return context.getResources()
                .getIdentifier(resourceName, "drawable", context.getPackageName());
    }
}
