/*
 * Callback the presenter runs after a profile field changes, to refresh state that depends on that
 * field.
 */
package com.allenex.eventicious.ui.profile.edit;

interface CompletionStep {

    void update();
}
