/*
 * Exposes a survey's id, name, URL and status, where each status constant carries its own string
 * code.
 */
package com.allenex.eventicious.db.entities;

public interface Survey {
    long getId();

    String getName();

    String getUrl();

    Status getStatus();

    enum Status {
        STARTED("1"),
        NOT_STARTED("2"),
        ENDED("3");

        private final String value;

        Status(String value) {
            this.value = value;
        }
    }
}
