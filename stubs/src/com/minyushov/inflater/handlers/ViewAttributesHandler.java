// Stand-in for the inflater library (com.minyushov.inflater): written from the app's callers.
package com.minyushov.inflater.handlers;

import android.util.AttributeSet;
import android.view.View;

/**
 * Sees every view the wrapped inflater creates, with the attributes it was inflated with.
 */
public interface ViewAttributesHandler {

    void handle(View view, AttributeSet attributeSet);
}
