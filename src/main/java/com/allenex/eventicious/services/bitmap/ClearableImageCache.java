/*
 * A Picasso Cache that can also be emptied on demand through clear().
 */
package com.allenex.eventicious.services.bitmap;

import com.squareup.picasso.Cache;

public interface ClearableImageCache extends Cache {

    void clear();
}
