/*
 * Concatenates the first column of each tuple from the source into one string, emitted once when
 * the source completes. An empty source still emits, giving the empty string from the untouched
 * builder.
 */
package com.allenex.eventicious.db;

import io.requery.query.Tuple;

final class JoinedStringObservable extends io.reactivex.Observable<String> {

  private final io.reactivex.Observable<String> joined;

  JoinedStringObservable(final io.reactivex.Observable<Tuple> source) {

    joined = source
      .map(JoinedStringObservable::firstString)
      .reduce(
        new StringBuilder(),
        (builder, part) -> builder.append((String) part))
      .map(StringBuilder::toString)
      .toObservable();
  }

  private static String firstString(final Tuple row) {
    // Casts rather than converts, so a first column that is not a String fails with
    // ClassCastException.
    return (String) row.get(0);
  }

  @Override
  protected void subscribeActual(final io.reactivex.Observer<? super String> observer) {
    joined.subscribe(observer);
  }
}
