/*
 * Describes one option by its numeric id and the string resource for its title.
 */
package com.allenex.eventicious.ui.common.options;

public interface OptionItem {

    int getId();

    int getTitleRes();
}
