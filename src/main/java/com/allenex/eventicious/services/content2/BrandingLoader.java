/*
 * Loads an event's branding images through Picasso, with each request wrapped as a Completable.
 * loadBranding reads the branding block of the event settings and builds one sized request per
 * image it finds: the density-specific background, the bottom partner logo, and the top logo as
 * either an icon or an image. It then merges those requests into one Completable. The request
 * builders are public and return unstarted RequestCreators that share one transformation.
 * clearCache empties the app-wide bitmap cache taken from the app component.
 */
package com.allenex.eventicious.services.content2;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.allenex.eventicious.App;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.api.content.entities.EventSettingsKt;
import com.allenex.eventicious.services.bitmap.ClearableImageCache;
import com.allenex.eventicious.services.bitmap.LruImageCache;
import com.allenex.eventicious.services.bitmap.PicassoCompletables;
import com.allenex.eventicious.ui.common.DensityKt;
import com.allenex.eventicious.utils.DeviceUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import ru.ptfrussia.R;

public final class BrandingLoader {
    /**
     * One transformation instance is shared by every request built here, so all of them pass
     * through the same transformation.
     */
    private static final Transformation transform = new LruImageCache.RequiredKeyTransformation();

    public static Completable loadBranding(Context context, EventSettings settings) {
        final List<CompletableSource> requests = new ArrayList(3);

        // With no branding block there is nothing to load, so the method completes at once without
        // creating any Picasso request.
        if (settings.getBranding() == null) {
            return Completable.complete();
        }

        final String backgroundUrl = pickBackgroundUrl(context, settings);
        if (backgroundUrl != null) {
            requests.add(PicassoCompletables.toCompletable(fullWidthRequest(context, backgroundUrl)));
        }

        final EventSettings.Branding.MenuLogo bottomMenuLogo = settings.getBranding().getBottomMenuLogo();
        if ((bottomMenuLogo != null) && (bottomMenuLogo.getImage() != null)) {
            requests.add(PicassoCompletables.toCompletable(partnerLogoRequest(context, bottomMenuLogo.getImage())));
        }

        final EventSettings.Branding.MenuLogo topMenuLogo = settings.getBranding().getTopMenuLogo();
        if ((topMenuLogo != null) && (topMenuLogo.getImage() != null)) {
            // Only ICON and IMAGE logos add a request; any other type leaves the top logo unloaded
            // while the other images still load.
            switch (topMenuLogo.getType()) {
                case ICON:
                    requests.add(PicassoCompletables.toCompletable(iconRequest(context, topMenuLogo.getImage())));
                    break;

                case IMAGE:
                    requests.add(PicassoCompletables.toCompletable(imageRequest(context, topMenuLogo.getImage())));
                break;
            }
        }

        // merge subscribes to all requests together and completes when every one has finished, or
        // fails with the first error; an empty list completes immediately.
        return Completable.merge(requests);
    }

    public static RequestCreator iconRequest(final Context context, final String url) {
        final int size = context.getResources().getDimensionPixelOffset(R.dimen.menu_header_icon_size);
        // Square target: both sides equal the header icon dimension, so a dimension of 48 px gives
        // a 48×48 bitmap whatever the source proportions.
        return Picasso.get().load(url).resize(size, size).transform(transform);
    }

    public static RequestCreator imageRequest(final Context context, final String url) {
        final int width = context.getResources().getDimensionPixelOffset(R.dimen.menu_header_image_width);
        // A target height of 0 tells Picasso to keep the aspect ratio, so with a 300 px width a
        // 600×200 image becomes 300×100.
        return Picasso.get().load(url).resize(width, 0).transform(transform);
    }

    public static RequestCreator fullWidthRequest(final Context context, final String url) {
        final Point size = DeviceUtils.getScreenSize(context);
        // Width is the screen width in pixels, and the height follows the aspect ratio because it
        // is passed as 0.
        return Picasso.get().load(url).resize(size.x, 0).transform(transform);
    }

    public static RequestCreator partnerLogoRequest(final Context context, final String url) {
        final int width = context.getResources().getDimensionPixelOffset(R.dimen.menu_partner_logo_width);
        return Picasso.get().load(url).resize(width, 0).transform(transform);
    }

    public static void clearCache(final Context context) {
        getCache(context).clear();
    }

    /**
     * Chooses the URL for the device density bucket, and uses mdpi for any bucket not listed. If
     * there is no Android background, or the chosen URL is null or empty, it falls back to the
     * settings' menu background. If that is null too, loadBranding adds no background request.
     */
    public static String pickBackgroundUrl(final Context context, final EventSettings settings) {
        String pickedUrl = null;
        final EventSettings.Branding.Background.Android background = EventSettingsKt.androidBackgroundOf(settings);
        if (background != null) {
            switch (DensityKt.getDensity(context)) {
                case MDPI:
                    pickedUrl = background.getMdpi();
                    break;

                case HDPI:
                    pickedUrl = background.getHdpi();
                    break;

                case XHDPI:
                    pickedUrl = background.getXhdpi();
                    break;

                case XXHDPI:
                    pickedUrl = background.getXxhdpi();
                    break;

                case XXXHDPI:
                    pickedUrl = background.getXxxhdpi();
                    break;

                default:
                    pickedUrl = background.getMdpi();
                    break;
            }
        }

        // TextUtils.isEmpty treats null and "" alike. For example, an xhdpi device with no xhdpi
        // URL gets the menu background rather than the URL for another density.
        return TextUtils.isEmpty(pickedUrl) ? EventSettingsKt.menuBackgroundOf(settings) : pickedUrl;
    }

    private static ClearableImageCache getCache(final Context context) {
        // The cache is fetched from the app component on every call rather than held in a field.
        return App.fromContext(context).getAppComponent().getBitmapCache();
    }
}
