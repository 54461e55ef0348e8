/*
 * Maps a two-way theme choice to concrete colors and drawables: each method switches on a theme
 * enum, with DARK as one case and every other value as the default. Text colors give dark for DARK
 * and white otherwise, and getInvertedTextColor returns the opposite, so the two always contrast.
 * Colors are resolved through ContextCompat against the stored Context, while getMenuLogoRes needs
 * no Context and is static.
 */
package com.allenex.eventicious.services.theme;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.api.content.entities.EventSettingsKt;
import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.ui.events.list.EventItems;

import ru.ptfrussia.R;

public final class ThemeColors {

    private final Context context;

    public ThemeColors(Context context) {
        this.context = context;
    }

    public int getTextColor(@NonNull EventSettings settings) {
        // The result of resolveTheme is switched on directly; a null result would throw
        // NullPointerException, as switching on a null enum does.
        switch (EventSettingsKt.resolveTheme(settings)) {
            case DARK:
                return ContextCompat.getColor(context, R.color.dark);

            default:
                return ContextCompat.getColor(context, R.color.white);
        }
    }

    public int getInvertedTextColor(@NonNull EventSettings settings) {
        switch (EventSettingsKt.resolveTheme(settings)) {
            case DARK:
                return ContextCompat.getColor(context, R.color.white);

            default:
                return ContextCompat.getColor(context, R.color.dark);
        }
    }

    public static int getMenuLogoRes(@NonNull EventSettings settings) {
        switch (EventSettingsKt.resolveTheme(settings)) {
            case DARK:
                return R.drawable.menu_logo_dark;

            default:
                return R.drawable.menu_logo_light;
        }
    }

    public int getListItemColor(@NonNull EventItems.EventItem event) {

        switch (event.getTheme()) {
            case DARK:
                return ContextCompat.getColor(context, R.color.pale_grey);

            default:
                return ContextCompat.getColor(context, R.color.blue_grey);
        }
    }

    public int getThemeTextColor(@NonNull EventInfo.Theme theme) {
        switch (theme) {
            case DARK:
                return ContextCompat.getColor(context, R.color.dark);
            default:
                return ContextCompat.getColor(context, R.color.white);
        }
    }
}
