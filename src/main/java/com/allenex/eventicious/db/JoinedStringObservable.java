package com.allenex.eventicious.db;

import io.requery.query.ao;

final class JoinedStringObservable extends io.reactivex.n<String> {

  private final io.reactivex.n<String> joined;

  JoinedStringObservable(final io.reactivex.n<ao> source) {

    // Appends the first column of every row in order, with no separator between parts.
    joined = source
      .h(JoinedStringObservable::firstString)
      .a(
        new StringBuilder(),
        (builder, part) -> builder.append((String) part))
      .e(StringBuilder::toString)
      .f();
  }

  /**
   * The first column must hold a String, or the cast throws ClassCastException.
   */
  private static String firstString(final ao row) {
    return (String) row.a(0);
  }

  @Override
  protected void a(final io.reactivex.s<? super String> observer) {
    joined.b(observer);
  }
}
