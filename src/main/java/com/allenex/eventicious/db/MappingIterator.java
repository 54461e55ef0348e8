/*
 * Wraps an iterator and converts each element through a Mapper only as it is read. The JDBC
 * Wrapper calls, close, and the indexed calls are passed to the wrapped iterator. Each of these
 * throws UnsupportedOperationException when that iterator lacks the matching interface. The check
 * is made on each call, not at construction.
 */
package com.allenex.eventicious.db;

import java.sql.SQLException;
import java.sql.Wrapper;
import java.util.Iterator;

@SuppressWarnings({"unchecked", "WeakerAccess"})
class MappingIterator<I, O> implements io.requery.util.CloseableIterator<O>, io.requery.util.IndexAccessible<O>, Wrapper, Iterator<O> {

  private Iterator<? extends I> source;
  private Mapper<? super I, ? extends O> mapper;

  MappingIterator() {
  }

  MappingIterator(final Iterator<? extends I> source, final Mapper<? super I, ? extends O> mapper) {

    this.source = source;
    this.mapper = mapper;
  }

  @Override
  public boolean hasNext() {
    return source.hasNext();
  }

  @Override
  public O next() {
    // Mapping happens one element at a time, so a mapper failure shows up only for the element
    // being read.
    return map(source.next());
  }

  @Override
  public void remove() {
    // Removal is delegated, so it works only if the wrapped iterator supports remove; the removed
    // element was never seen in its unmapped form by the caller.
    source.remove();
  }

  // next() goes through this method, but get(int) calls the mapper directly, so overriding it does
  // not change indexed access.
  protected O map(final I value) {
    return mapper.apply(value);
  }

  @Override
  public <T> T unwrap(final Class<T> iface) throws SQLException {
    if (!(source instanceof Wrapper)) {
      throw new UnsupportedOperationException("Iterator is not a Wrapper");
    }

    return ((Wrapper) source).unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(final Class<?> iface) throws SQLException {
    if (!(source instanceof Wrapper)) {
      throw new UnsupportedOperationException("Iterator is not a Wrapper");
    }

    return ((Wrapper) source).isWrapperFor(iface);
  }

  @Override
  public void close() {
    // A wrapper over a plain iterator still iterates normally and fails only here.
    if (!(source instanceof io.requery.util.CloseableIterator<?>)) {
      throw new UnsupportedOperationException("Iterator is not a CloseableIterator");
    }

    ((io.requery.util.CloseableIterator) source).close();
  }

  @Override
  public O get(final int index) {
    if (!(source instanceof io.requery.util.IndexAccessible<?>)) {
      throw new UnsupportedOperationException("Iterator is not a IndexAccessible");
    }

    // The index goes unchanged to the wrapped iterator, and the element found there is then
    // converted.
    return mapper.apply(((io.requery.util.IndexAccessible<I>) source).get(index));
  }

  @Override
  public int position() {
    if (!(source instanceof io.requery.util.IndexAccessible<?>)) {
      throw new UnsupportedOperationException("Iterator is not a IndexAccessible");
    }

    return ((io.requery.util.IndexAccessible<I>) source).position();
  }
}
