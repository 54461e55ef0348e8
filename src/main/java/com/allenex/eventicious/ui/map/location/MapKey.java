/*
 * Parcelable screen key that decides which location map to build from an event id, title, optional
 * map and optional pin. createView pulls the DAO, image downloader and assets from the app
 * component, wraps the context in the map theme, and picks a model, presenter and layout: an
 * indoor map for a map or a type-0 pin, a Google map for a type-1 pin. The same four fields are
 * written to and read from the parcel and drive equals and hashCode, so a restored key compares
 * equal to the one saved.
 */
package com.allenex.eventicious.ui.map.location;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.allenex.eventicious.App;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;
import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.common.TypeMarker;
import com.allenex.eventicious.ui.map.google.GoogleMapPresenter;
import com.allenex.eventicious.ui.map.indoor.IndoorMapPresenter;
import com.allenex.eventicious.ui.map.marker.MapImageSource;
import com.allenex.eventicious.ui.sessions.common.data.LocationMap;
import com.allenex.eventicious.ui.sessions.common.data.LocationPin;

import java.util.Objects;

import ru.ptfrussia.R;

@TypeMarker
public class MapKey implements Parcelable, Screen {

    private final long eventId;
    private final LocationMap map;
    private final LocationPin pin;
    private final String title;

    public MapKey(long eventId, String title, LocationMap map, LocationPin pin) {
        this.eventId = eventId;
        this.title = title;
        this.map = map;
        this.pin = pin;
    }

    @Override
    public View createView(Context context) {
        final App.AppComponent component = App.fromContext(context).getAppComponent();
        final FeedbackDao feedbackDao = component.getDatabase().getFeedbackDao();

        final PicassoOkHttpDownloader imageDownloader = component.getImageCache();
        final EmbeddedAssets assets = component.getPermissions();

        Context themed = new ContextThemeWrapper(context, R.style.Eventicious_Theme_Map);
        // Branch order matters: a type-0 pin counts only when no map is given, because any
        // non-null map takes the second branch whatever the pin is. Here the model looks up the
        // map through the pin itself.
        if (map == null && pin != null && pin.getType() == 0) {
            //Indoor
            final BaseLocationMapModel mapModel = new SelectedPinMapModel(eventId, pin.getId(), title,
                    feedbackDao, imageDownloader, assets);
            final MapImageSource imageSource = new MapImageSource(eventId, themed);
            final IndoorMapPresenter presenter = new IndoorMapPresenter(themed, mapModel, imageSource);

            final IndoorLocationMapLayout mapLayout = new IndoorLocationMapLayout(themed);
            // The presenter is attached and the title set before the view is returned, so both are
            // in place by the time the screen is shown.
            mapLayout.setPresenter(presenter);
            mapLayout.setTitle(title);
            return mapLayout;

        } else if (map != null) {
            //Indoor
            final BaseLocationMapModel mapModel = new SinglePinMapModel(eventId, map.getMapId(), title,
                    feedbackDao, imageDownloader, assets);
            final MapImageSource imageSource = new MapImageSource(eventId, themed);
            final IndoorMapPresenter presenter = new IndoorMapPresenter(themed, mapModel, imageSource);

            final IndoorLocationMapLayout mapLayout = new IndoorLocationMapLayout(themed);
            mapLayout.setPresenter(presenter);
            mapLayout.setTitle(title);
            return mapLayout;
        } else if (pin != null && pin.getType() == 1) {
            //We have separate provider for global pins
            GlobalPinMapTypeProvider mapTypeProvider = new GlobalPinMapTypeProvider(eventId, pin.getId(), feedbackDao);
            MapImageSource mapImageSource = new MapImageSource(eventId, themed);
            GoogleMapPresenter presenter = new GoogleMapPresenter(themed, mapTypeProvider, mapImageSource);
            GoogleLocationMapLayout mapLayout = new GoogleLocationMapLayout(themed);
            mapLayout.setPresenter(presenter);
            mapLayout.setTitle(title);
            return mapLayout;
        }
        // Reached when map and pin are both null, or when a pin of any type other than 0 or 1
        // comes without a map; for example, map null with pin type 2 ends here.
        throw new IllegalStateException("Unsupported location map configuration");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR must read in this same order: eventId, title, map, pin.
        dest.writeLong(this.eventId);
        dest.writeString(this.title);
        dest.writeParcelable(this.map, flags);
        dest.writeParcelable(this.pin, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MapKey mapKey = (MapKey) o;

        // Map, pin and title may each be null, hence Objects.equals rather than calling equals on
        // them directly.
        return eventId == mapKey.eventId &&
                Objects.equals(title, mapKey.title) &&
                Objects.equals(map, mapKey.map) &&
                Objects.equals(pin, mapKey.pin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventId, title, map, pin);
    }

    public static final Creator<MapKey> CREATOR = new Creator<MapKey>() {
        @Override
        public MapKey createFromParcel(Parcel source) {
            // Values are read in the order writeToParcel wrote them and land in the constructor's
            // eventId, title, map, pin positions. The class loader passed is the anonymous
            // Creator's, and it resolves the two nested Parcelables.
            return new MapKey(source.readLong(), source.readString(),
                    (LocationMap) source.readParcelable(getClass().getClassLoader()),
                    (LocationPin) source.readParcelable(getClass().getClassLoader()));
        }

        @Override
        public MapKey[] newArray(int size) {
            return new MapKey[size];
        }
    };
}
