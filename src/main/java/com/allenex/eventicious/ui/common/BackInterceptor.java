package com.allenex.eventicious.ui.common;

import flow.r;

/**
 * Views that want the first chance to handle a back press.
 */
public interface BackInterceptor extends r {

    boolean handleBack();
}
