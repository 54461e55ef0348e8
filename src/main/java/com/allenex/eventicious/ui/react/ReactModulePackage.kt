/*
 * Registers the app's native modules with React Native and relays screen appearance events to
 * them. createNativeModules builds the app, navigator and authenticator modules from the app
 * component. The authenticator gets an AuthInteractor whose router is tagged
 * AuthSource.REACT_NATIVE. Every module that also implements Transition.AppearanceListener is
 * kept, and the three appearance callbacks forward to those modules in creation order.
 */
package com.allenex.eventicious.ui.react

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.registration.common.AuthInteractor
import com.allenex.eventicious.ui.registration.common.AuthSource
import com.allenex.eventicious.ui.registration.common.SourceAuthRouter

class ReactModulePackage(private val context: Context) : ReactPackage, Transition.AppearanceListener {

    private val listeners : MutableList<Transition.AppearanceListener> = ArrayList()

    /**
     * No custom views are exposed, only native modules.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext) = emptyList<ViewManager<*, *>>()

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val appComponent = context.getAppComponent()

        val eventsSource = appComponent.eventsComponent.eventsSource()
        val eventsLocalSource = appComponent.database.profiles

        val authSource = appComponent.database.notificationDao

        val authInteractor = AuthInteractor(eventsSource, eventsLocalSource, authSource,
                SourceAuthRouter(context, AuthSource.REACT_NATIVE))

        return listOf(
                ReactModuleApp(reactContext, appComponent.eventsComponent.eventsSource(),
                        appComponent.settingsStorage, appComponent.badgeSource),
                ReactModuleNavigator(reactContext, context, appComponent.eventsComponent.eventsSource()),
                ReactModuleAuthenticator(reactContext, appComponent.eventsComponent.eventsSource(),
                        appComponent.database.profiles, appComponent.auth.session, authInteractor)
        ).apply {
            // Each call appends the matching modules, and the list is not cleared here. Appearance
            // events therefore reach modules only after React Native has asked for them.
            filterIsInstance(Transition.AppearanceListener::class.java).forEach { listeners.add(it) }
        }
    }

    override fun onViewAppeared() {
        for (l in listeners) {
            l.onViewAppeared()
        }
    }

    override fun onViewDisappeared() {
        for (l in listeners) {
            l.onViewDisappeared()
        }
    }

    override fun onViewDetached() {
        for (l in listeners) {
            l.onViewDetached()
        }
    }

}
