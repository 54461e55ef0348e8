/*
 * Stores a list of ids as one comma-separated string and parses it back into a new ArrayList.
 */
package com.allenex.eventicious.db.converters;

import java.util.ArrayList;
import java.util.List;

public class LongListConverter implements io.requery.Converter<List<Long>, String> {

  @Override
  public Class<List<Long>> getMappedType() {
    return (Class<List<Long>>)(Class)List.class;
  }

  @Override
  public Class<String> getPersistedType() {
    return String.class;
  }

  @Override
  public String convertToPersisted(final List<Long> value) {

    // A null list is stored as the empty string, which reads back as an empty list rather than
    // null.
    if(value == null) {
      return "";
    }

    final StringBuilder builder = new StringBuilder();
    // The counter only decides whether a separator is needed, so [3, 7, 12] becomes 3,7,12 with no
    // trailing comma.
    int i = 0;

    for(final Long id : value) {

      if(i > 0) {
        builder.append(",");
      }

      builder.append(id);

      i++;
    }

    return builder.toString();
  }

  @Override
  public List<Long> convertToMapped(final Class<? extends List<Long>> type, final String data) {

    final List<Long> result = new ArrayList<>();

    if(data != null) {

      for(final String idString : data.split(",")) {

        // Empty pieces are skipped, so an empty string gives [] and 1,,2 gives [1, 2]. Spaces
        // around a piece are trimmed, but a piece that is not a number throws
        // NumberFormatException.
        if(idString.length() > 0) {
          result.add(Long.parseLong(idString.trim()));
        }
      }
    }

    return result;
  }

  @Override
  public Integer getPersistedSize() {
    return null;
  }
}
