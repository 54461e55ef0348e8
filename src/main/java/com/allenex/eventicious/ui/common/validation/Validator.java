package com.allenex.eventicious.ui.common.validation;

/**
 * Interface for validators.
 */
public interface Validator {

    /**
     * @return true if associated field value is valid.
     */
    boolean isValid();
}
