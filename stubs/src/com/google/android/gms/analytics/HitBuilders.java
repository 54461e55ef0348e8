// Stand-in for Google Analytics v4 (com.google.android.gms.analytics): keeps hits in memory, sends nothing.
package com.google.android.gms.analytics;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of the parameter maps that {@link Tracker#send} takes.
 */
public class HitBuilders {

    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {

        private final Map<String, String> params = new HashMap<>();

        /**
         * Protected in this stub, unlike Google Analytics v4, where set is public so callers can
         * add any hit parameter.
         */
        protected final T set(String name, String value) {
            if (value != null) {
                params.put(name, value);
            }
            return (T) this;
        }

        /** Sets custom dimension index (1-based) of the hit. */
        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        @NonNull
        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }
    }
}
