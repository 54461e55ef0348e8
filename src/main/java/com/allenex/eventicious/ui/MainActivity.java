/*
 * Sets up the activity's context chain and Flow before the activity starts, and wires the
 * transition dispatcher and its listeners in onCreate. Back presses, activity results and
 * permission results are routed through the dispatcher. A notification that opens the activity is
 * parked in pendingNotification. It goes to the notifications presenter once a screen other than
 * the splash is on top. Services factories that implement StateHandler save and restore their
 * state with the activity's Bundle.
 */
package com.allenex.eventicious.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.allenex.eventicious.App;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.notifications.Notification;
import com.allenex.eventicious.ui.common.ParcelableStateConverter;
import com.allenex.eventicious.ui.common.navigation.ActivityHost;
import com.allenex.eventicious.ui.common.navigation.BackPressHandler;
import com.allenex.eventicious.ui.common.navigation.WindowHolder;
import com.allenex.eventicious.ui.common.transition.StateHandler;
import com.allenex.eventicious.ui.common.transition.TransitionDispatcher;
import com.allenex.eventicious.ui.common.transition.TraversalListener;
import com.allenex.eventicious.ui.common.widget.WidgetViewFactory;
import com.allenex.eventicious.ui.country.CountryCodeUiService;
import com.allenex.eventicious.ui.lang.LanguageSelector;
import com.allenex.eventicious.ui.profile.edit.EditProfileService;
import com.allenex.eventicious.ui.registration.AttendeeStateService;
import com.allenex.eventicious.ui.splash.SplashKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import flow.Flow;
import flow.Installer;
import flow.ServicesFactory;
import flow.Traversal;

/**
 * The app's only activity: it hosts Flow, whose dispatcher lays each screen's view into the
 * window, and offers the screens the activity's services (AppServices).
 */
public class MainActivity extends AppCompatActivity implements ActivityHost, WindowHolder, BackPressHandler {

    /**
     * The Parcelable a notification's intent carries (see services/notifications/SystemNotifier).
     */
    public static final String EXTRA_NOTIFICATION = "notification";

    /**
     * Installed into Flow in attachBaseContext, given its container and listeners in onCreate, and
     * asked first on every back press.
     */
    private final TransitionDispatcher dispatcher = new TransitionDispatcher();

    /**
     * The Flow services of screens that share state between them and keep it with the activity's
     * state: registration's AttendeeStateService, the country codes and the profile's
     * EditProfileService. The app's FlowModels (the models a scope's screens share) is added last;
     * it lives with the App and keeps no state here.
     */
    private final List<ServicesFactory> servicesFactories = new ArrayList<>(Arrays.asList(
            new AttendeeStateService(), new CountryCodeUiService(), new EditProfileService()));

    /**
     * Built in onCreate; getSystemService returns this field for AppServices.SERVICE_NAME, so the
     * name answers null until onCreate has set it.
     */
    private AppServices services;

    private LanguageSelector languageSelector;

    /**
     * Set through setBackEnabled; while false, every back press does nothing.
     */
    private boolean backEnabled = true;

    /**
     * The notification the activity was opened from, kept until the first screen after the splash
     * shows, when the notifications presenter acts on it.
     */
    private Parcelable pendingNotification;

    @Override
    protected void attachBaseContext(final Context base) {
        // The app language first, then the app's widgets for the inflated tags, then Flow.
        final Context localized = App.fromContext(base).getAppComponent().getLocaleManager().applyLocaleToContext(base);
        // Wrapped over the localized context and itself wrapped by Flow below, so the order of
        // these three steps decides which context each layer sees.
        final Context inflating = new com.minyushov.inflater.ContextWrapper(localized)
                .addInterceptor(new WidgetViewFactory())
                .addAttributesHandler(App.fromContext(base).getAppComponent().getThemeManager());
        Installer installer = Flow.configure(inflating, this)
                .dispatcher(dispatcher)
                .defaultKey(new SplashKey())
                .keyParceler(new ParcelableStateConverter());
        // The app component is only reachable through base, so the FlowModels factory joins the
        // list here, after the three stateful services.
        servicesFactories.add(App.fromContext(base).getAppComponent().getFlowModels());
        for (final ServicesFactory factory : servicesFactories) {
            // Each call returns the installer to chain on, so the result must be kept.
            installer = installer.addServicesFactory(factory);
        }
        // The activity's base context becomes the one Flow installed, carrying the history and
        // every services factory.
        super.attachBaseContext(installer.install());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate, so any lookup of the app services from this point on finds
        // the object.
        services = new AppServices(this, this, this, this);
        super.onCreate(savedInstanceState);
        // Factories restore only from a saved Bundle; on a fresh start they keep their initial
        // state.
        if (savedInstanceState != null) {
            for (final ServicesFactory factory : servicesFactories) {
                if (factory instanceof StateHandler) {
                    ((StateHandler) factory).restoreState(savedInstanceState);
                }
            }
        }

        final App.AppComponent component = App.fromContext(this).getAppComponent();
        final ViewGroup root = findViewById(android.R.id.content);
        // Screens' views are laid into the window's content view.
        dispatcher.setContainer(root);
        dispatcher.setAnalytics(component.getAnalytics());
        dispatcher.addListener(component.getTraversalManager());
        dispatcher.addListener(component.getEventsComponent().currentEvent());
        dispatcher.addListener(component.getEventsComponent().sessionTracker());
        dispatcher.addListener(new TraversalListener() {
            @Override
            public void onTraversalStart(final Traversal traversal) {
            }

            @Override
            public void onTraversalEnd(final Traversal traversal) {
                // Any traversal that ends with a screen other than the splash on top delivers the
                // parked notification; a traversal ending on the splash leaves it waiting.
                if (!(traversal.destination.top() instanceof SplashKey)) {
                    showPendingNotification();
                }
            }
        });

        // The launch intent is only parked here; the traversal listener above shows it.
        onNotification(getIntent());

        // On first launch the user picks the app language; a new language restarts the activity
        // so that every screen shows it.
        languageSelector = new LanguageSelector(this::recreate, this);
        languageSelector.showIfNeeded(this);
    }

    private void onNotification(final Intent intent) {
        // An intent without the extra leaves any notification already parked untouched.
        final Parcelable notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
        if (notification != null) {
            Logger2.info("MainActivity", "Opened from notification %s", notification);
            pendingNotification = notification;
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        onNotification(intent);
        // A notification that arrives while a screen other than the splash is on top is shown at
        // once, rather than waiting for a traversal.
        if (!(Flow.get(this).getHistory().top() instanceof SplashKey)) {
            showPendingNotification();
        }
    }

    private void showPendingNotification() {
        // Only a Notification is shown, and it is cleared first so that it is shown once. Any
        // other Parcelable stays parked and is never shown.
        if (pendingNotification instanceof Notification) {
            final Notification notification = (Notification) pendingNotification;
            pendingNotification = null;
            App.fromContext(this).getAppComponent().getNotificationsManager().getPresenter().showForeground(this, notification);
        }
    }

    @Override
    protected void onDestroy() {
        // The selector created in onCreate is dismissed before the activity is torn down.
        languageSelector.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so each stateful factory writes into the Bundle that onCreate later
        // hands back to restoreState.
        for (final ServicesFactory factory : servicesFactories) {
            if (factory instanceof StateHandler) {
                ((StateHandler) factory).saveState(outState);
            }
        }
    }

    @Override
    public Object getSystemService(@NonNull final String name) {
        // Only this one name is answered here; every other name goes to the base context chain.
        if (AppServices.SERVICE_NAME.equals(name)) {
            return services;
        }
        return super.getSystemService(name);
    }

    @Override
    public MainActivity getActivity() {
        return this;
    }

    @Override
    public void setBackEnabled(final boolean enabled) {
        backEnabled = enabled;
    }

    /**
     * A press while a transition runs, or one the top screen takes itself (a search to close, a
     * screen opened from the menu going back to the menu), goes no further.
     */
    @Override
    public void onBackPressed() {
        // When the dispatcher takes the press, Flow is not asked. When Flow's history holds only
        // one screen, goBack returns false and the default handling closes the activity.
        if (!backEnabled || dispatcher.canGoBack(true)) {
            return;
        }
        if (!Flow.get(this).goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from launched activities and permission requests reach the dispatcher after the
        // framework has seen them.
        dispatcher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
