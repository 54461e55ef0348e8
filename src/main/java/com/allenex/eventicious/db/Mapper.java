/*
 * Single-method conversion from one value to another, used by MappingIterator.
 */
package com.allenex.eventicious.db;

interface Mapper<I, O> {

  O apply(I value);
}
