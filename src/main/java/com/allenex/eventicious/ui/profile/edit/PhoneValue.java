package com.allenex.eventicious.ui.profile.edit;

/**
 * Хранит код страны и признак того, что он проверен.
 */
public final class PhoneValue {
    /**
     * Despite the name, this holds a country code such as "RU", not a phone number.
     */
    private final String number;
    private final boolean verified;

    public PhoneValue(String number, boolean verified) {
        this.number = number;
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }

    @Override
    public String toString() {
        // Returns the country code itself; setCountryCode passes it to the picker as is.
        return number;
    }
}
