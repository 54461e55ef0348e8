/*
 * Draws map markers for places by building a PinView for each item, rendering it off-screen into a
 * bitmap and using that bitmap and the view's anchor as the marker icon. The selected item stored
 * here decides which markers the cluster library creates in the selected style, while updateMarker
 * restyles a marker that already exists. The controller keeps this selection in step with its own
 * and redraws the previous and new pins on each change.
 */
package com.allenex.eventicious.ui.map.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.allenex.eventicious.ui.map.marker.BaseMapContract.BaseMapModel.MapPlaceItem;

final class PinRenderer extends DefaultClusterRenderer<MapPlaceItem> {

    private final Context context;

    private MapPlaceItem selectedItem;

    PinRenderer(final Context context, final GoogleMap map, final ClusterManager<MapPlaceItem> clusterManager, final int minClusterSize) {
        super(context, map, clusterManager);
        // Applies the minimum cluster size
        setMinClusterSize(minClusterSize);
        this.context = context;
    }

    @Override
    protected void onBeforeClusterItemRendered(final MapPlaceItem item, final MarkerOptions options) {
        final PinView pinView = createPinView(item);
        if (selectedItem != null) {
            pinView.setSelected(selectedItem.getKey() == item.getKey());
        }
        final Bitmap iconBitmap = renderToBitmap(pinView);
        final PointF anchor = pinView.getAnchor();
        options.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
        options.anchor(anchor.x, anchor.y);
    }

    /**
     * Restyles a marker already on the map, where onBeforeClusterItemRendered would not run again.
     */
    void updateMarker(final Marker marker, final MapPlaceItem item, final boolean selected) {
        final PinView pinView = createPinView(item);
        pinView.setSelected(selected);
        final Bitmap iconBitmap = renderToBitmap(pinView);
        final PointF anchor = pinView.getAnchor();
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
        marker.setAnchor(anchor.x, anchor.y);
    }

    void setSelectedItem(final MapPlaceItem item) {
        this.selectedItem = item;
    }

    void clearSelection() {
        this.selectedItem = null;
    }

    private PinView createPinView(final MapPlaceItem item) {
        final PinView pinView = new PinView(context);
        pinView.setTitle(item.getTitle());
        pinView.setGradientColor(item.getColor());
        pinView.setIcon(ContextCompat.getDrawable(context, item.getIcon()));
        return pinView;
    }

    /**
     * UNSPECIFIED lets the pin take its natural size; layout must precede draw, and the
     * transparent fill leaves the map visible around the pin's shape.
     */
    private Bitmap renderToBitmap(final PinView view) {
        final int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        final int measuredWidth = view.getMeasuredWidth();
        final int measuredHeight = view.getMeasuredHeight();
        view.layout(0, 0, measuredWidth, measuredHeight);
        final Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

}
