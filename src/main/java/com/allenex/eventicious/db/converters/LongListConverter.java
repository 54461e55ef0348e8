package com.allenex.eventicious.db.converters;

import java.util.ArrayList;
import java.util.List;

public class LongListConverter implements io.requery.b_2<List<Long>, String> {

  @Override
  public Class<List<Long>> a() {
    return (Class<List<Long>>)(Class)List.class;
  }

  @Override
  public Class<String> b() {
    return String.class;
  }

  /**
   * Comma-joined ids, so the list [1, 2, 3] becomes "1,2,3". A null list becomes "", which reads
   * back as an empty list rather than null.
   */
  @Override
  public String a(final List<Long> value) {

    if(value == null) {
      return "";
    }

    final StringBuilder builder = new StringBuilder();
    int i = 0;

    for(final Long id : value) {

      // The separator goes only between items, never before the first or after the last.
      if(i > 0) {
        builder.append(",");
      }

      builder.append(id);

      i++;
    }

    return builder.toString();
  }

  @Override
  public List<Long> a(final Class<? extends List<Long>> type, final String data) {

    final List<Long> result = new ArrayList<>();

    if(data != null) {

      // Empty pieces from "" or ",," are skipped. The length check runs before trim, so a blank
      // piece such as " " reaches parseLong and throws NumberFormatException.
      for(final String idString : data.split(",")) {

        if(idString.length() > 0) {
          result.add(Long.parseLong(idString.trim()));
        }
      }
    }

    return result;
  }

  @Override
  public Integer c() {
    return null;
  }
}
