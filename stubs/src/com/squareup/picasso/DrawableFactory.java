// Stand-in: the drawable hook of a Picasso fork that no registry serves; it makes the drawable shown for a loaded bitmap.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface DrawableFactory {

    Drawable create(Bitmap bitmap);
}
