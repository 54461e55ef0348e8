package com.allenex.eventicious.config;

/**
 * Chosen at build time through AppConfig.applicationType.
 */
public enum ApplicationType {
    /**
     * For separate branded applications.
     */
    BRANDED,

    /**
     * For applications that connect to multiple servers and events.
     */
    MULTI
}
