/*
 * Context in which a web screen is shown; the view model treats only MENU specially.
 */
package com.allenex.eventicious.ui.web;

public enum WebEnvironment {
    CONTENT,
    MODAL,
    MENU
}
