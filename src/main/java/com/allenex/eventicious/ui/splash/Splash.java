/*
 * Contract for the splash screen: the model yields one start-up Command, the presenter turns it
 * into navigation through the Router, and the view carries no methods.
 */
package com.allenex.eventicious.ui.splash;

import io.reactivex.Single;

interface Splash {
    interface Model {
        enum Command {
            SHOW_USER_POLICY,
            SHOW_EVENTS,
            SHOW_MENU,
            SHOW_REGISTRATION
        }
        
        Single<Command> getCommands();
    }

    interface Router {
        void openMenu();
        void openEvents();
        void openUserPolicy();
    }

    interface Presenter {
        void start(View view);
        void stop();
    }

    interface View {}
}
