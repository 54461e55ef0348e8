/*
 * Holds integer resource ids for one set of layouts and one set of views, grouped as nested
 * classes so code can refer to them by name.
 */
package com.allenex.android.linkedin;

public final class LinkedInResources {
    /**
     * Layout ids; activity_linkedin is assigned in the static block below, so unlike its siblings
     * it is not a compile-time constant, and callers read it at run time instead of having it
     * inlined.
     */
    public final static class LayoutIds {
        public static final int activity_linkedin;
        public static final int notification_action = 2131492983;
        public static final int notification_action_tombstone = 2131492984;
        public static final int notification_template_custom_big = 2131492991;
        public static final int notification_template_icon_group = 2131492992;
        public static final int notification_template_part_chronometer = 2131492996;
        public static final int notification_template_part_time = 2131492997;

        static {
            // The value reaches callers through a field read once the class has loaded.
            activity_linkedin = 2131492894;
        }
    }

    /**
     * View ids; webView and progressView are set in the static block, and the rest are constants
     * that the compiler copies into any class that uses them.
     */
    public final static class ViewIds {
        public static final int webView;
        public static final int progressView;

        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int async = 2131296292;
        public static final int blocking = 2131296332;
        public static final int chronometer = 2131296389;
        public static final int forever = 2131296570;
        public static final int icon = 2131296586;
        public static final int icon_group = 2131296587;
        public static final int info = 2131296596;
        public static final int italic = 2131296605;
        public static final int line1 = 2131296621;
        public static final int line3 = 2131296622;
        public static final int normal = 2131296800;
        public static final int notification_background = 2131296801;
        public static final int notification_main_column = 2131296806;
        public static final int notification_main_column_container = 2131296807;
        public static final int progressBar = 2131296870;
        public static final int right_icon = 2131296963;
        public static final int right_side = 2131296964;
        public static final int tag_transition_group = 2131297122;
        public static final int tag_unhandled_key_event_manager = 2131297123;
        public static final int tag_unhandled_key_listeners = 2131297124;
        public static final int text = 2131297146;
        public static final int text2 = 2131297147;
        public static final int time = 2131297156;
        public static final int title = 2131297157;

        static {
            // Callers see changes to these two values without being recompiled, unlike the inlined
            // constants above.
            progressView = 2131296871;
            webView = 2131297181;
        }
    }
}
