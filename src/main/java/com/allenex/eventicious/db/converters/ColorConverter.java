/*
 * Persists a Color as text from its toString form and reads it back with parseColor. Null passes
 * through unchanged in both directions, so parseColor is never given null.
 */
package com.allenex.eventicious.db.converters;

import com.allenex.eventicious.Color;
import com.allenex.eventicious.ColorUtilsKt;

public final class ColorConverter implements io.requery.Converter<Color, String> {

    @Override
    public Class<Color> getMappedType() {
        return Color.class;
    }

    @Override
    public Class<String> getPersistedType() {
        return String.class;
    }

    @Override
    public String convertToPersisted(Color color) {
        return color == null ? null : color.toString();
    }

    @Override
    public Color convertToMapped(Class<? extends Color> type, String colorString) {
        return colorString == null ? null : ColorUtilsKt.parseColor(colorString);
    }

    @Override
    public Integer getPersistedSize() {
        // No fixed column size is given for the persisted text.
        return null;
    }
}
