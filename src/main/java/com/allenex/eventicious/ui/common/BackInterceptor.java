/*
 * Lets a screen consume a back press; handleBack reports whether it did.
 */
package com.allenex.eventicious.ui.common;

import flow.NotPersistent;

public interface BackInterceptor extends NotPersistent {

    boolean handleBack();
}
