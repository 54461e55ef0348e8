// Stand-in for the modular-adapter library (com.minyushov.adapter): written from the app's callers.
package com.minyushov.adapter;

/**
 * Marker for the items a {@link ModularAdapter} shows; each item class is bound by one
 * {@link AdapterModule}.
 */
public interface ModularItem {
}
