/*
 * Holds one switch, parsed at class load, so it is not inlined.
 */
package com.allenex.eventicious;

public final class BuildFlags {
    public static final boolean enabled = Boolean.parseBoolean("true");
}
