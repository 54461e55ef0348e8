package com.allenex.eventicious.ui.registration.common

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The namespace of the authentication screen contracts.
 */
interface AuthUi {

    /**
     * A type of the authentication screen.
     */
    enum class Mode {
        /**
         * An initial screen of the authentication process.
         */
        INITIAL,
        /**
         * A regular screen of the authentication process.
         */
        REGULAR
    }

    /**
     * A context, from which the authentication view was opened.
     */
    enum class Context {
        /**
         * From the menu.
         */
        MENU,
        /**
         * In all other cases.
         */
        DEFAULT
    }

    /**
     * A model of the authentication.
     */
    interface AuthFlow {

        /**
         * Authenticates the user.
         *
         * @return Completes when the authentication succeeds.
         */
        fun authenticate(): Completable

        /**
         * The meetings list's name for [authenticate].
         */
        fun authorize(): Completable = authenticate()

        /**
         * A model that authenticates with or without a specific attendee.
         */
        interface AuthSession {

            /**
             * Authenticates without a specific attendee.
             *
             * @return Completes when the authentication succeeds.
             */
            fun authenticate(): Completable

            /**
             * Authenticates for a specific attendee.
             *
             * @param attendeeId An attendee ID.
             *
             * @return Completes when the authentication succeeds.
             */
            fun authenticateAttendee(attendeeId: Long): Completable
        }
    }

    /**
     * The namespace of contracts for the toolbars.
     */
    interface Toolbar2 {

        /**
         * A presenter that subscribes to [ToolbarState] and thus sets the toolbars.
         */
        interface ToolbarPresenter {

            /**
             * Sets the view, the following toolbars are then applied to it.
             *
             * @param view A view.
             */
            fun attachView(view: ToolbarView)

            /**
             * Starts listening to the state of toolbars to set them to the view.
             */
            fun detachView()
        }

        /**
         * A view of the toolbar, that is set by the presenter.
         */
        interface ToolbarView {

            /**
             * Sets the presenter for this view.
             *
             * @param presenter A presenter for this view.
             */
            fun setPresenter(presenter: ToolbarPresenter)

            /**
             * Sets visibility of the toolbar.
             *
             * @param isVisible A visibility.
             */
            fun setToolbarVisible(isVisible: Boolean)

            /**
             * Sets the toolbar color.
             *
             * @param color A color.
             */
            fun setToolbarColor(color: Int)

            /**
             * Sets the menu for the toolbar.
             *
             * @param menuRes A menu resource ID.
             */
            fun setToolbarMenu(menuRes: Int)

            /**
             * Sets visibility of the navigation button of the toolbar.
             *
             * @param isVisible A visibility.
             */
            fun setToolbarNavigationVisible(isVisible: Boolean)

            /**
             * Sets the navigation button of the toolbar.
             *
             * @param iconRes A resource ID of the icon.
             */
            fun setNavigationButton(iconRes: Int)
        }

        /**
         * The current state of the view toolbar.
         */
        interface ToolbarState {

            /**
             * A visibility of the toolbar.
             */
            val isToolbarVisible: Boolean

            /**
             * A visibility of the navigation button of the toolbar.
             */
            val hasNavigation: Boolean

            /**
             * A resource ID of the navigation icon.
             */
            val navigationIcon: Int

            /**
             * A resource ID of the toolbar menu.
             */
            val actionsMenu: Int

            /**
             * A toolbar color.
             */
            val toolbarColor: Int
        }

        /**
         * A provider of the [ToolbarState] that defines the current state
         * of the toolbars for the view.
         */
        interface ToolbarStateProvider {

            /**
             * Subscribes to the state of the toolbars for the view.
             *
             * @return A stream of the toolbars state.
             */
            fun observeState(): Single<ToolbarState>
        }
    }
}
