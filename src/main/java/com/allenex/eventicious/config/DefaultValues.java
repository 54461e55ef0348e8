/*
 * Holds a shared Integer default that is null, so readers must handle absence.
 */
package com.allenex.eventicious.config;

public final class DefaultValues {
    public static final Integer defaultInteger = null;
}
