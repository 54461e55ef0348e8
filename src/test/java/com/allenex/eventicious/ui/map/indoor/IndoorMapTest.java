/*
 * Checks that IndoorMapModel lists event 18's one floor image and places each pin from its pixel.
 * One image pixel maps to one metre from the model's centre, with x to the east and y to the
 * south. The event has to be selected as current before the model is built.
 */
package com.allenex.eventicious.ui.map.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao.FeedbackSummary;
import com.allenex.eventicious.ui.map.marker.BaseMapContract.BaseMapModel.MapPlaceItem;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The indoor map: the event's floor images, and each pin placed from its pixel on the image. */
public class IndoorMapTest extends AppTest {

    @Test
    public void aPinLiesAsManyMetresFromTheCentreAsItsPixelFromTheImageCentre() {
        App.AppComponent app = App.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
        // The model reads the current event, so event 18 is selected first and the selection is
        // awaited.
        await(app.getEventsComponent().currentEvent().select(18).test());
        IndoorMapModel model = new IndoorMapModel(18, app.getDatabase().getFeedbackDao(), app.getImageCache(), app.getEmbeddedAssets());

        List<FeedbackSummary> maps = model.getMaps().blockingFirst();
        assertEquals(1, maps.size());
        assertEquals("Studio", maps.get(0).getName());
        assertEquals(640, maps.get(0).getWidth());
        // The one map, id 2, is also the selected one.
        assertEquals(2, model.observeSelectedMap().blockingFirst().getId());

        List<MapPlaceItem> pins = model.getItems().blockingFirst();
        assertEquals(1, pins.size());
        LatLng position = pins.get(0).getPosition();
        // pixel (40, 60) on a 640 x 480 image: 280 px left of and 180 px above the centre
        assertEquals(Math.hypot(280, 180), SphericalUtil.computeDistanceBetween(model.getCenter(), position), 0.01);
        // atan2(−280, 180) ≈ −57.26°: north-west, measured clockwise from north, as computeHeading
        // reports it.
        assertEquals(Math.toDegrees(Math.atan2(-280, 180)), SphericalUtil.computeHeading(model.getCenter(), position), 0.01);
        assertEquals("Studio", pins.get(0).getTitle());
        assertTrue(model.isIndoorSupported());
    }
}
