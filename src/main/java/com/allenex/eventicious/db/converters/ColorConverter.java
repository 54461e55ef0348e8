package com.allenex.eventicious.db.converters;

import com.allenex.eventicious.Color;
import com.allenex.eventicious.ColorUtilsKt;

/**
 * Stores a Color as its toString text and reads it back with parseColor. Null passes through
 * unchanged in both directions.
 */
public final class ColorConverter implements io.requery.b_2<Color, String> {

    @Override
    public Class<Color> a() {
        return Color.class;
    }

    @Override
    public Class<String> b() {
        return String.class;
    }

    @Override
    public String a(Color color) {
        return color == null ? null : color.toString();
    }

    @Override
    public Color a(Class<? extends Color> type, String colorString) {
        return colorString == null ? null : ColorUtilsKt.parseColor(colorString);
    }

    @Override
    public Integer c() {
        return null;
    }
}
