// Stand-in for Google Analytics' HitBuilders (not the real one): builds the hit as a plain map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hits built as plain maps.
 */
public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("value", String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder {
        /**
         * Empty map, unlike Google Analytics, which sets the screenview hit type.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
