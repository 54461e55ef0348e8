/*
 * An immutable value describing one login or logout for an event, published by AuthService.
 * Equality and hashing cover the user, event id and type, so two actions match only when all three
 * do.
 */
package com.allenex.eventicious.services.auth;

import com.allenex.eventicious.db.entities.Profile2;

import java.util.Locale;
import java.util.Objects;

/**
 * Defines event of action produced by auth components
 */
public final class AuthAction {
    /**
     * Defines make of action in auth flow
     */
    public enum Type {
        LOGIN, LOGOUT;
    }

    private final Profile2 user;
    private final long eventId;
    private final Type type;

    /**
     * Package-private, so only code in this package creates actions. The user may be null for a
     * logout with no stored profile.
     */
    AuthAction(long eventId, Profile2 user, Type type) {
        this.user = user;
        this.eventId = eventId;
        this.type = type;
    }

    public Profile2 getUser() {
        return user;
    }

    public long getEventId() {
        return eventId;
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AuthAction that = (AuthAction) o;
        return eventId == that.eventId &&
                Objects.equals(user, that.user) &&
                type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(user, eventId, type);
    }

    @Override
    public String toString() {
        // A missing user prints as null in the user field.
        return String.format(Locale.US, "%s: user=%d event=%d", type.toString(), user != null ? user.getId() : null, eventId);
    }
}
