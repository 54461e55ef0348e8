/*
 * A parcelable navigation key that builds its own view. Screens are opaque unless they override
 * isTransparent.
 */
package com.allenex.eventicious.ui.common;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

public interface Screen extends Parcelable {

    View createView(final Context context);

    default boolean isTransparent() {
        return false;
    }
}
