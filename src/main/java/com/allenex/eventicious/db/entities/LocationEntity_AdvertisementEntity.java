/*
 * Join-table entity for the Location_Advertisement table, linking a location id to an
 * advertisement id and described to requery through static metadata. The two columns together form
 * the key, and each is a foreign key whose delete and update actions cascade from
 * LocationEntity.ID and AdvertisementEntity.ID. requery reads and writes the inherited fields, and
 * their PropertyState fields, through anonymous Property objects. It creates instances through the
 * factory and reaches each instance's EntityProxy through the proxy provider. Equality, hashing
 * and text output all go to that proxy.
 */
package com.allenex.eventicious.db.entities;

import io.requery.ReferentialAction;
import io.requery.proxy.PropertyState;

public class LocationEntity_AdvertisementEntity extends AbstractLocationEntity_AdvertisementEntity {

  /**
   * The value property reads and writes the protected base field directly, with no accessor in
   * between. The state property records whether requery has loaded, modified or still has to fetch
   * the value.
   */
  public static final io.requery.meta.QueryAttribute<LocationEntity_AdvertisementEntity, String> locationId = new io.requery.meta.AttributeBuilder("LocationId", String.class).setProperty(new io.requery.proxy.Property<LocationEntity_AdvertisementEntity, String>() {
        @Override
        public String get(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity) {
          return locationEntity_AdvertisementEntity.LocationId;
        }

        @Override
        public void set(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity, String o) {
          locationEntity_AdvertisementEntity.LocationId = o; } }).setPropertyName("LocationId").setPropertyState(new io.requery.proxy.Property<LocationEntity_AdvertisementEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity) {
          return locationEntity_AdvertisementEntity.$LocationId_state;
        }

        @Override
        public void set(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity,PropertyState propertyState) {
          locationEntity_AdvertisementEntity.$LocationId_state = propertyState; } }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true).setReferencedClass(LocationEntity.class).setReferencedAttribute(new io.requery.util.function.Supplier() {
        // LocationEntity.ID is read only when get is called, not while this class's static fields
        // are built, so the two classes' initialization order does not matter.
        @Override
        public Object get() {
          return b();
        }

        public io.requery.meta.Attribute b() {
          return LocationEntity.ID;
        }
      }).setDeleteAction(ReferentialAction.CASCADE).setUpdateAction(ReferentialAction.CASCADE).build();

  /**
   * Same layout as locationId but pointing at AdvertisementEntity.ID. Together the two keys
   * identify one link row.
   */
  public static final io.requery.meta.QueryAttribute<LocationEntity_AdvertisementEntity, String> advertisementId = new io.requery.meta.AttributeBuilder("AdvertisementId", String.class).setProperty(new io.requery.proxy.Property<LocationEntity_AdvertisementEntity, String>() {
        @Override
        public String get(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity) {
          return locationEntity_AdvertisementEntity.AdvertisementId;
        }

        @Override
        public void set(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity, String o) {
          locationEntity_AdvertisementEntity.AdvertisementId = o; } }).setPropertyName("AdvertisementId").setPropertyState(new io.requery.proxy.Property<LocationEntity_AdvertisementEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity) {
          return locationEntity_AdvertisementEntity.$AdvertisementId_state;
        }

        @Override
        public void set(LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity,PropertyState propertyState) {
          locationEntity_AdvertisementEntity.$AdvertisementId_state = propertyState; } }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true).setReferencedClass(AdvertisementEntity.class).setReferencedAttribute(new io.requery.util.function.Supplier() {
        // Deferred like the location reference, so AdvertisementEntity.ID is looked up only when
        // requery asks for it.
        @Override
        public Object get() {
          return b();
        }

        public io.requery.meta.Attribute b() {
          return AdvertisementEntity.ID;
        }
      }).setDeleteAction(ReferentialAction.CASCADE).setUpdateAction(ReferentialAction.CASCADE).build();

  /**
   * Must come after both attributes in the source, since static fields initialize in order and
   * addAttribute would otherwise receive null. The factory creates blank instances for requery to
   * fill, and the proxy provider returns each instance's own proxy.
   */
  public static final io.requery.meta.Type<LocationEntity_AdvertisementEntity> metaData = new io.requery.meta.TypeBuilder<LocationEntity_AdvertisementEntity>(LocationEntity_AdvertisementEntity.class, "Location_Advertisement").setBaseType(AbstractLocationEntity_AdvertisementEntity.class).setCacheable(true).setImmutable(false).setReadOnly(false).setStateless(false).setView(false).setFactory(new io.requery.util.function.Supplier() {
        @Override
        public Object get() {
          return b();
        }

        public LocationEntity_AdvertisementEntity b() {
          return new LocationEntity_AdvertisementEntity();
        }
      }).setProxyProvider(new io.requery.util.function.Function<LocationEntity_AdvertisementEntity, io.requery.proxy.EntityProxy<LocationEntity_AdvertisementEntity>>() {
        @Override
        public io.requery.proxy.EntityProxy<LocationEntity_AdvertisementEntity> apply(
            LocationEntity_AdvertisementEntity locationEntity_AdvertisementEntity) {
          return locationEntity_AdvertisementEntity.proxy;
        }
      }).addAttribute((io.requery.meta.Attribute)locationId).addAttribute((io.requery.meta.Attribute)advertisementId).build();

  /**
   * Load states for each column, kept apart from the inherited values and changed only through the
   * state properties above.
   */
  private io.requery.proxy.PropertyState $AdvertisementId_state;
  private io.requery.proxy.PropertyState $LocationId_state;

  /**
   * Built per instance from metaData, which is already set because static fields initialize before
   * any instance exists. Transient, so Java serialization skips it.
   */
  private final transient io.requery.proxy.EntityProxy<LocationEntity_AdvertisementEntity> proxy = new io.requery.proxy.EntityProxy<>(this, metaData);

  @Override
  public boolean equals(Object obj) {
    // An object of another class is never equal. Two link objects are equal exactly when their
    // proxies are equal.
    return obj instanceof LocationEntity_AdvertisementEntity
        && ((LocationEntity_AdvertisementEntity) obj).proxy.equals(proxy);
  }

  @Override
  public int hashCode() {
    // Taken from the proxy so it stays consistent with equals.
    return proxy.hashCode();
  }

  @Override
  public String toString() {
    return proxy.toString();
  }
}
