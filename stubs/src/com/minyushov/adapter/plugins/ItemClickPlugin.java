// Stand-in for the modular-adapter library (com.minyushov.adapter): written from the app's callers.
package com.minyushov.adapter.plugins;

/**
 * A module that implements this gets taps on its rows: the adapter sets a click listener on every
 * row the module creates and reports the row's item and adapter position.
 */
public interface ItemClickPlugin<I> {

    void onItemClicked(I item, int position);
}
