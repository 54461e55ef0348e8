/*
 * Fields of a location-to-advertisement link row, accessed directly by
 * LocationEntity_AdvertisementEntity.
 */
package com.allenex.eventicious.db.entities;

import java.io.Serializable;

public abstract class AbstractLocationEntity_AdvertisementEntity
  implements Serializable {

  protected String LocationId;

  protected String AdvertisementId;
}
