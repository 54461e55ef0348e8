package com.allenex.eventicious.ui.events.list;

import com.minyushov.adapter.ModularItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The items tracker.
 * Keeps the last item selection and the token assigned to it.
 */
final class RequestTracker {

	/**
	 * The current selection of elements.
	 */
	private final List<ModularItem> cache = new ArrayList<>();

	/**
	 * The current data view.
	 */
	private final List<ModularItem> selection = new ArrayList<>();

	/**
	 * The current assigned token.
	 */
	private volatile int token;

	/**
	 * Stores the specified elements selection and assigns a new random token to it.
	 *
	 * @param selection The elements data set.
	 * @return The assigned token.
	 */
	public synchronized int assignToken(List<ModularItem> selection) {
		// Replaces the stored selection with the latest one under the instance lock.
		this.selection.clear();
		this.selection.addAll(selection);

		return this.token = TokenGenerator.random.nextInt();
	}

	/**
	 * Generator of filter tokens.
	 */
	private static final class TokenGenerator {

		/**
		 * Seeded from the current time when the holder class is first loaded.
		 */
		static final Random random = new Random(new Date().getTime());
	}
}
