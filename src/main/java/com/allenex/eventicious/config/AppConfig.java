package com.allenex.eventicious.config;

import com.allenex.eventicious.Color;
import com.allenex.eventicious.api.common.entities.Theme;

/**
 * Application configurations
 */
public final class AppConfig {
    /**
     * Set to MULTI for applications that should support multiple servers or BRANDED for branded apps.
     */
    public static final ApplicationType applicationType = ApplicationType.MULTI;

    /**
     * Application theme.
     */
    public static final Theme theme = Theme.LIGHT;

    /**
     * Application log level.
     */
    public static final LogLevel logLevel = LogLevel.NONE;

    /**
     * Primary color.
     */
    public static final Color primaryColor = new Color(0xFF0069A0);

    /**
     * Colours of the app outside any event.
     */
    public static final Palette palette = new Palette();

    public static final class Palette {

        private Palette() {
        }

        /**
         * The app's own background: its primary color.
         */
        public int getBackgroundColor() {
            return primaryColor.getValue();
        }
    }
}
