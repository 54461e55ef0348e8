/*
 * Holds profile values in one JsonObject keyed by field key. Fields read their starting value from
 * it, and commitValue writes them back.
 */
package com.allenex.eventicious.ui.profile.edit.fields;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

public final class ProfileStorage {
    private final JsonObject gson;

    public ProfileStorage() {
        this(new JsonObject());
    }

    public ProfileStorage(final JsonObject gson) {
        this.gson = gson;
    }

    /**
     * The old entry is removed first, so a type with no case here, such as 5, ends up with no
     * entry. Types 1, 2 and 4 are stored as strings. Type 3 is stored as a boolean: "true" in any
     * letter case parses to true, and anything else, null included, to false.
     */
    public void saveField(final ProfileField field) {
        if (gson.has(field.getKey())) {
            gson.remove(field.getKey()); // if exists value of the field is removed
        }

        switch (field.getType()) {
            case 1:
            case 2:
            case 4:
                gson.addProperty(field.getKey(), field.getValue());
                break;
            case 3:
                gson.addProperty(field.getKey(), Boolean.valueOf(Boolean.parseBoolean(field.getValue())));
                break;
            default:
                break;
        }
    }

    public String getValueOrDefault(final String key, @Nullable final String defValue) {
        // A boolean stored by saveField comes back as "true" or "false" through getAsString.
        return gson.has(key) ? gson.get(key).getAsString() : defValue;
    }

    public JsonObject getGson() {
        return gson;
    }

    public boolean isEmpty() {
        return gson.entrySet().isEmpty();
    }
}
