package com.allenex.eventicious.services.chats;

import com.allenex.eventicious.logging.Logger2;

/** Logger that forwards GarneVan client messages to the app log. */
final class GarneVanLogger implements garnevan.log.Logger2 {
    @Override
    public void logInfo(String format, Object... args) {
        Logger2.warn("GarneVan", format, args);
    }

    @Override
    public void logError(String format, Object... args) {
        Logger2.info("GarneVan", format, args);
    }
}
