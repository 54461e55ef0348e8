package com.allenex.eventicious.db.entities;

import io.requery.ReferentialAction;
import io.requery.proxy.PropertyState;

/**
 * Join table "Location_Advertisement" linking locations and advertisements by their string ids.
 */
public class LocationEntity_AdvertisementEntity extends AbstractLocationEntity_AdvertisementEntity {

  /**
   * Column LocationId. It references LocationEntity.ID, and the referential actions on deletes and
   * updates are both CASCADE, so removing a location removes its links. The get and set accessors
   * read and write the inherited field directly.
   */
  public static final io.requery.meta.l<LocationEntity_AdvertisementEntity, String> locationId = new io.requery.meta.b_2<>("LocationId", String.class).a(new io.requery.proxy.v<LocationEntity_AdvertisementEntity, String>() {
        @Override
        public String a(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity) {
          return locationEntity_AdvertisementEntity.LocationId;
        }

        @Override
        public void a(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity, String o) {
          locationEntity_AdvertisementEntity.LocationId = o; } }).b("LocationId").b(new io.requery.proxy.v<LocationEntity_AdvertisementEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity) {
          return locationEntity_AdvertisementEntity.$LocationId_state;
        }

        @Override
        public void a(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity,PropertyState propertyState) {
          // The referenced ID is supplied through a supplier at use time rather than read while
          // this field is initialized.
          locationEntity_AdvertisementEntity.$LocationId_state = propertyState; } }).e(true).b(false).d(false).f(false).g(true).h(false).a(true).a(LocationEntity.class).c(new io.requery.util.a.d() {
        @Override
        public Object a() {
          return b();
        }

        public io.requery.meta.a_2 b() {
          return LocationEntity.ID;
        }
      }).a(ReferentialAction.CASCADE).b(ReferentialAction.CASCADE).I();

  /**
   * Column AdvertisementId. It references AdvertisementEntity.ID with the same CASCADE actions, so
   * removing an advertisement removes its links.
   */
  public static final io.requery.meta.l<LocationEntity_AdvertisementEntity, String> advertisementId = new io.requery.meta.b_2<>("AdvertisementId", String.class).a(new io.requery.proxy.v<LocationEntity_AdvertisementEntity, String>() {
        @Override
        public String a(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity) {
          return locationEntity_AdvertisementEntity.AdvertisementId;
        }

        @Override
        public void a(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity, String o) {
          locationEntity_AdvertisementEntity.AdvertisementId = o; } }).b("AdvertisementId").b(new io.requery.proxy.v<LocationEntity_AdvertisementEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity) {
          return locationEntity_AdvertisementEntity.$AdvertisementId_state;
        }

        @Override
        public void a(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity,PropertyState propertyState) {
          locationEntity_AdvertisementEntity.$AdvertisementId_state = propertyState; } }).e(true).b(false).d(false).f(false).g(true).h(false).a(true).a(AdvertisementEntity.class).c(new io.requery.util.a.d() {
        @Override
        public Object a() {
          return b();
        }

        public io.requery.meta.a_2 b() {
          return AdvertisementEntity.ID;
        }
      }).a(ReferentialAction.CASCADE).b(ReferentialAction.CASCADE).I();

  /**
   * Type metadata registers both columns and builds new instances through the no-arg constructor.
   * Each instance is mapped to its own proxy.
   */
  public static final io.requery.meta.o<LocationEntity_AdvertisementEntity> metaData = new io.requery.meta.p<LocationEntity_AdvertisementEntity>(LocationEntity_AdvertisementEntity.class, "Location_Advertisement").a(AbstractLocationEntity_AdvertisementEntity.class).a(true).b(false).c(false).d(false).e(false).a(new io.requery.util.a.d() {
        @Override
        public Object a() {
          return b();
        }

        public LocationEntity_AdvertisementEntity b() {
          return new LocationEntity_AdvertisementEntity();
        }
      }).a(new io.requery.util.a.b_2<LocationEntity_AdvertisementEntity, io.requery.proxy.h<LocationEntity_AdvertisementEntity>>() {
        @Override
        public io.requery.proxy.h<LocationEntity_AdvertisementEntity> a(
            LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity) {
          return locationEntity_AdvertisementEntity.proxy;
        }
      }).a((io.requery.meta.a_2)locationId).a((io.requery.meta.a_2)advertisementId).t();

  /**
   * Per-column state slots, read and written only through the accessors above.
   */
  private io.requery.proxy.PropertyState $AdvertisementId_state;
  private io.requery.proxy.PropertyState $LocationId_state;

  /**
   * The proxy is transient, so it is left out of serialization. It is built from metaData, which
   * must already be initialized when an instance is created.
   */
  private final transient io.requery.proxy.h<LocationEntity_AdvertisementEntity> proxy = new io.requery.proxy.h<>(this, metaData);

  /**
   * Equality, hashing and text all delegate to the proxy, so two links compare by their proxied
   * state.
   */
  @Override
  public boolean equals(Object obj) {
    return obj instanceof LocationEntity_AdvertisementEntity
        && ((LocationEntity_AdvertisementEntity) obj).proxy.equals(proxy);
  }

  @Override
  public int hashCode() {
    return proxy.hashCode();
  }

  @Override
  public String toString() {
    return proxy.toString();
  }
}
