package com.allenex.eventicious.ui.common;

import java.util.List;

/**
 * Provides a list of items.
 */
public interface ItemsProvider {

    /**
     * Supplies the items that a list shows.
     */
    List<Object> getItems();
}
