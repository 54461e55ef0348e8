// Stand-in for the Facebook Android SDK (com.facebook): written from the app's callers.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the activity results of Facebook requests to the callbacks registered for them.
 */
public interface CallbackManager {

    /**
     * @return true when the result belonged to a Facebook request.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The results a registered request takes.
     */
    interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new Registry();
        }
    }

    /**
     * The handlers by request code.
     */
    final class Registry implements CallbackManager {

        private final Map<Integer, ResultHandler> handlers = new HashMap<>();

        public void register(int requestCode, ResultHandler handler) {
            handlers.put(requestCode, handler);
        }

        public void unregister(int requestCode) {
            handlers.remove(requestCode);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            final ResultHandler handler = handlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.onActivityResult(resultCode, data);
            return true;
        }
    }
}
