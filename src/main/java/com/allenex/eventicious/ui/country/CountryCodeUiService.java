/*
 * Binds one CountryCodeService per screen key class to every key except the country code screen,
 * reusing the instance already stored for that class, and forgets it when a key of that class is
 * torn down. The same map is saved with the activity's state as class-name-to-code strings.
 * Because restoreState puts in new instances, a pick reaches a screen only if restoring happens
 * before its key is bound again.
 */
package com.allenex.eventicious.ui.country;

import android.os.Bundle;

import com.allenex.eventicious.ui.common.transition.StateHandler;

import java.util.HashMap;
import java.util.Map;

import flow.Services;
import flow.ServicesFactory;

/**
 * Gives each screen a {@link CountryCodeService}; the country code screen opened over a screen
 * writes the picked country into the one of that screen. The picked codes are kept with the
 * activity's state.
 */
public final class CountryCodeUiService extends ServicesFactory implements StateHandler {

    private static final String STATE_KEY = "country-code-service:country-codes";

    /**
     * The service of each screen in the history, by the class of the screen's key.
     */
    private final Map<String, CountryCodeService> services = new HashMap<>();

    @Override
    public void bindServices(final Services.Binder services) {
        if (!(services.getKey() instanceof CountryCodeScreen)) {
            // Keyed by class name, so keys of one class share a single service.
            final String screen = services.getKey().getClass().getName();
            CountryCodeService service = this.services.get(screen);
            if (service == null) {
                service = new CountryCodeService();
                this.services.put(screen, service);
            }
            services.bind(CountryCodeService.SERVICE_NAME, service);
        }
    }

    @Override
    public void tearDownServices(final Services services) {
        if (!(services.getKey() instanceof CountryCodeScreen)) {
            this.services.remove(services.getKey().getClass().getName());
        }
    }

    @Override
    public void saveState(final Bundle state) {
        final Bundle codes = new Bundle();
        for (final Map.Entry<String, CountryCodeService> entry : services.entrySet()) {
            // A service with no pick stores a null string under its class name, and restoring it
            // gives a service whose code is again null.
            codes.putString(entry.getKey(), entry.getValue().getCountryCode());
        }
        state.putBundle(STATE_KEY, codes);
    }

    @Override
    public void restoreState(final Bundle state) {
        final Bundle codes = state.getBundle(STATE_KEY);
        if (codes == null) {
            return;
        }
        for (final String screen : codes.keySet()) {
            final CountryCodeService service = new CountryCodeService();
            service.setCountryCode(codes.getString(screen));
            services.put(screen, service);
        }
    }
}
