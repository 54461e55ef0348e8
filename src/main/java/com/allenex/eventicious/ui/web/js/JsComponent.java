/*
 * Common contract for objects exposed to a web page's JavaScript. Each one supplies a name and may
 * react to release, activity results and view visibility changes, which do nothing by default.
 */
package com.allenex.eventicious.ui.web.js;

import android.content.Intent;

import com.allenex.eventicious.ui.common.navigation.ActivityHost;
import com.allenex.eventicious.ui.common.transition.Transition;

public interface JsComponent extends Transition.AppearanceListener, ActivityHost.ActivityResultListener {

    String getName();

    default void release() {
    }

    @Override
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    default void onViewHidden() {
    }

    @Override
    default void onViewAppeared() {
    }

}
