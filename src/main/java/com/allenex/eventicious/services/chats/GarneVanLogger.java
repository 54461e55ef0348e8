package com.allenex.eventicious.services.chats;

import com.allenex.eventicious.logging.Logger2;

import garnevan.logging.Logger;

/** Logger that forwards GarneVan client messages to the app log. */
final class GarneVanLogger implements Logger {
    @Override
    public void logInfo(String format, Object... args) {
        Logger2.warn("GarneVan", format, args);
    }

    @Override
    public void logError(String format, Object... args) {
        Logger2.info("GarneVan", format, args);
    }
}
