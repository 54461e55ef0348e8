/*
 * Each subclass fixes a default title string, a background drawable and the dismiss flag. A title
 * supplied by the event overrides the default only when it is non-empty. The private constructor
 * limits the actions to the three nested kinds. Subscribe never takes a title, so it always shows
 * its default.
 */
package com.allenex.eventicious.ui.events.details;

import android.content.Context;
import android.text.TextUtils;

import ru.ptfrussia.R;

/**
 * A button of the event details: open the event, register for it, or subscribe to its news. The
 * event may name the open and register buttons itself.
 */
abstract class EventAction {

    private final String title;

    private EventAction(final String title) {
        this.title = title;
    }

    String getTitle(final Context context) {
        // Example: an open action titled "" or null falls back to the event_open string, while
        // "Join" is shown as given.
        return TextUtils.isEmpty(title) ? context.getString(getDefaultTitleRes()) : title;
    }

    abstract int getDefaultTitleRes();

    abstract int getBackgroundRes();

    /**
     * Whether the button shows its progress while the action runs.
     */
    abstract boolean isDismissOnClick();

    static final class OpenAction extends EventAction {

        OpenAction(final String title) {
            super(title);
        }

        @Override
        int getDefaultTitleRes() {
            return R.string.event_open;
        }

        @Override
        int getBackgroundRes() {
            return R.drawable.event_button_primary;
        }

        /**
         * Only the open action returns true.
         */
        @Override
        boolean isDismissOnClick() {
            return true;
        }
    }

    static final class RegisterAction extends EventAction {

        RegisterAction(final String title) {
            super(title);
        }

        @Override
        int getDefaultTitleRes() {
            return R.string.event_register;
        }

        @Override
        int getBackgroundRes() {
            return R.drawable.event_button_secondary;
        }

        @Override
        boolean isDismissOnClick() {
            return false;
        }
    }

    static final class SubscribeAction extends EventAction {

        SubscribeAction() {
            super(null);
        }

        @Override
        int getDefaultTitleRes() {
            return R.string.event_subscribe;
        }

        @Override
        int getBackgroundRes() {
            return R.drawable.event_button_primary;
        }

        @Override
        boolean isDismissOnClick() {
            return false;
        }
    }
}
