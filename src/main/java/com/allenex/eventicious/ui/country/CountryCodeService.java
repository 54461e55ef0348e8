/*
 * A mutable holder of one region code, written by the country list and read by whichever screen it
 * is bound to.
 */
package com.allenex.eventicious.ui.country;

/**
 * Holds the country picked on the country code screen for the screen beneath it, which reads it
 * through Flow under {@link #SERVICE_NAME}.
 */
public final class CountryCodeService {

    public static final String SERVICE_NAME = "country-code-service:country-code";

    private String countryCode;

    /**
     * The region code picked, such as "RU"; null until a country is picked.
     */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
    }
}
