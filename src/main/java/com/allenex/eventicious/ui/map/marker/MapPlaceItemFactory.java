/*
 * Builds immutable map place items from stored pins, with value equality over all fields. Global
 * pins carry their own latitude and longitude, while indoor pins have pixel positions on an image
 * and are converted into a point offset from a given coordinate. Both creators use the pin's
 * server id as the item key and as its target id, and resolve the icon with a star drawable as
 * fallback.
 */
package com.allenex.eventicious.ui.map.marker;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.GlobalMapPin2;
import com.allenex.eventicious.db.entities.IndoorMapPin2;
import com.allenex.eventicious.services.assets.IconResolver;
import com.allenex.eventicious.ui.map.marker.BaseMapContract.BaseMapModel.MapPlaceItem;

import java.util.Objects;

import ru.ptfrussia.R;

public final class MapPlaceItemFactory implements MapPlaceItem {

    private final long key;

    private final LatLng position;

    private final String title;

    private final String text;

    private final int icon;

    private final int color;

    private final long targetId;

    private MapPlaceItemFactory(final long key,
                                final String title,
                                final String text,
                                final double latitude,
                                final double longitude,
                                final int icon,
                                final int color,
                                final long targetId) {
        this.key = key;
        this.title = title;
        this.text = text;
        this.icon = icon;
        this.color = color;
        this.position = new LatLng(latitude, longitude);
        this.targetId = targetId;
    }

    @Override
    public long getKey() {
        return key;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return text;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public long getTargetId() {
        return targetId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final MapPlaceItemFactory that = (MapPlaceItemFactory) o;
        return Objects.equals(key, that.key) &&
                Objects.equals(title, that.title) &&
                Objects.equals(text, that.text) &&
                Objects.equals(position, that.position) &&
                Objects.equals(icon, that.icon) &&
                Objects.equals(color, that.color) &&
                Objects.equals(targetId, that.targetId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, title, text, position);
    }

    /**
     * Global pins map field for field; the key and the target id are both the server id.
     */
    public static MapPlaceItem create(final GlobalMapPin2 pin) {
        return new MapPlaceItemFactory(
                pin.getServerId(),
                pin.getTitle(),
                pin.getText(),
                pin.getLatitude(),
                pin.getLongitude(),
                IconResolver.getIcon32(pin.getIcon(), R.drawable.icon_star_16),
                pin.getColor().getValue(),
                pin.getServerId()
        );
    }

    public static MapPlaceItem create(final EventDatabase2.FeedbackDao.FeedbackSummary imageSize,
                                             final IndoorMapPin2 pin,
                                             final LatLng coordinates) {
        // The pin position is recalculated relative to the image center:
        // its deviations from the center become a distance and a heading from the given coordinates.
        final double deviationX = pin.getX() - imageSize.getWidth() / 2.0;
        // Image y grows downwards, so the sign is flipped to make "up" positive.
        final double deviationY = imageSize.getHeight() / 2.0 - pin.getY();
        final double distance = Math.sqrt(Math.pow(deviationX, 2) + Math.pow(deviationY, 2));
        // 270 - (θ + 180) equals 90 - θ, turning the mathematical angle θ into a compass heading
        // clockwise from north. Example: a 1000 x 800 image with the pin at (700, 100) gives
        // deviations (200, 300), distance √130000 ≈ 360.6 and θ ≈ 56.3°, so the heading is about
        // 33.7°, north-east.
        final double angle = 270 - Math.toDegrees(Math.atan2(deviationY, deviationX) + Math.PI);
        // computeOffset reads the distance in metres, so one image pixel becomes one metre from
        // the coordinates.
        final LatLng location = SphericalUtil.computeOffset(coordinates, distance, angle);
        return new MapPlaceItemFactory(
                pin.getServerId(),
                pin.getTitle(),
                pin.getText(),
                location.latitude,
                location.longitude,
                IconResolver.getIcon32(pin.getIcon(), R.drawable.icon_star_16),
                pin.getColor().getValue(),
                pin.getServerId()
        );
    }
}
