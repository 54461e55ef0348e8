package com.allenex.eventicious.ui.country;

import flow.Services;
import flow.ServicesFactory;

/**
 * Gives each screen a {@link CountryCodeService}; the country code screen opened over a screen
 * writes the picked country into the one of that screen.
 */
public final class CountryCodeUiService extends ServicesFactory {

    @Override
    public void bindServices(final Services.Binder services) {
        if (!(services.getKey() instanceof CountryCodeScreen)) {
            services.bind(CountryCodeService.SERVICE_NAME, new CountryCodeService());
        }
    }
}
