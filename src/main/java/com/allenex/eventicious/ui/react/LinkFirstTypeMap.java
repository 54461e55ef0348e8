/*
 * Holds a lookup table from ReactNativeComponent.Type ordinals to case numbers, with LINK mapped
 * to 1 and ZIP to 2; every other type stays 0.
 */
package com.allenex.eventicious.ui.react;

import com.allenex.eventicious.api.content.entities.ReactNativeComponent;

/**
 * Maps component type ordinals to switch case indices, LINK first.
 */
public final class LinkFirstTypeMap
{
    /**
     * Sized to the count of Type values, so every ordinal is in range; it is filled once when the
     * class loads.
     */
    public static final int[] $SwitchMap$com$allenex$eventicious$api$content$entities$ReactNativeComponent$Type = new int[ReactNativeComponent.Type.values().length];

    static
    {
        $SwitchMap$com$allenex$eventicious$api$content$entities$ReactNativeComponent$Type[ReactNativeComponent.Type.LINK.ordinal()] = 1;
        $SwitchMap$com$allenex$eventicious$api$content$entities$ReactNativeComponent$Type[ReactNativeComponent.Type.ZIP.ordinal()] = 2;
    }
}
