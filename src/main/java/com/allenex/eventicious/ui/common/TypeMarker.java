/*
 * Runtime-retained marker annotation for types, so it can be read through reflection while the app
 * runs.
 */
package com.allenex.eventicious.ui.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeMarker {
}
