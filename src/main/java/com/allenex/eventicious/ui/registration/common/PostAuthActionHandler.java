/*
 * Forwards each post-auth Action to the matching navigator call; as an Rx Consumer it runs on
 * whatever thread the Action stream delivers on.
 */
package com.allenex.eventicious.ui.registration.common;

public final class PostAuthActionHandler implements PostAuth.PostAuthActionConsumer {
    private final PostAuth.PostAuthNavigator navigator;

    public PostAuthActionHandler(final PostAuth.PostAuthNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void accept(final PostAuth.Action action) {
        switch (action) {
            case SHOW_WELCOME:
                navigator.showWelcome();
                break;

            case SHOW_INFO:
                navigator.showInfo();
                break;

            // Only two constants exist, so this branch does nothing for any current Action.
            default:
                break;
        }
    }
}
