/*
 * Stores a set of session advanced settings as a bit mask in a Long column and rebuilds the set
 * from that mask. A setting's bit is set when the setting with that ordinal is present. Null maps
 * to null in both directions.
 */
package com.allenex.eventicious.db.converters;

import com.allenex.eventicious.db.entities.Session.AdvancedSetting;

import java.util.EnumSet;

public final class AdvancedSettingsConverter implements io.requery.Converter<EnumSet<AdvancedSetting>, Long> {

  @Override
  public Class<EnumSet<AdvancedSetting>> getMappedType() {
    // EnumSet is abstract, so this returns the runtime class of an empty EnumSet of this enum, a
    // concrete subclass.
    return (Class<EnumSet<AdvancedSetting>>)EnumSet.noneOf(AdvancedSetting.class).getClass();
  }

  @Override
  public Class<Long> getPersistedType() {
    return Long.class;
  }

  @Override
  public Long convertToPersisted(final EnumSet<AdvancedSetting> set) {

    // Example: {RATING, QUESTIONS} has ordinals 0 and 2, giving 1|4 = 5. The shift is done in int
    // arithmetic, and the four current settings use bits 0 to 3.
    return set != null
      ? set.stream().reduce(0L, (id, setting) -> id |= (1<<setting.ordinal()), (id1, id2) -> id1 | id2)
      : null;
  }

  @Override
  public EnumSet<AdvancedSetting> convertToMapped(final Class<? extends EnumSet<AdvancedSetting>> type, final Long id) {

    // A setting is kept when its bit is set, so 5 yields RATING and QUESTIONS. A mask of 0 yields
    // an empty set, and bits with no matching setting are ignored.
    return id != null
      ? EnumSet.allOf(AdvancedSetting.class).stream()
        .filter(setting -> (id & (1<<setting.ordinal())) == (1<<setting.ordinal()))
        .collect(
          () -> EnumSet.noneOf(AdvancedSetting.class),
          EnumSet::add,
          EnumSet::addAll)
      : null;
  }

  @Override
  public Integer getPersistedSize() {
    return null;
  }
}
