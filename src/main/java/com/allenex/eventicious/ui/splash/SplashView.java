/*
 * Splash screen layout that ties its presenter to window attachment: attaching starts the
 * presenter and detaching stops it. When the screen transition reports that it has appeared, the
 * view creates an off-screen map view and runs it through create, start and resume. It tears the
 * map view down again once the map is ready.
 */
package com.allenex.eventicious.ui.splash;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.MapView;
import com.allenex.eventicious.ui.common.transition.Transition;

import ru.ptfrussia.R;

final class SplashView extends ConstraintLayout implements Transition.AppearanceListener, Splash.View {
    private Splash.Presenter presenter;

    public SplashView(final Context context) {
        this(context, null);
    }

    public SplashView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.v_splash, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setPresenter must run before the view is attached, because a null presenter here throws.
        presenter.start(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.stop();
    }

    @Override
    public void onViewAppeared() {
        // The map view is never added to this layout; only the async callback below keeps a
        // reference to it.
        final MapView mapView = new MapView(getContext());
        mapView.onCreate((Bundle) null);
        mapView.onStart();
        mapView.onResume();
        mapView.getMapAsync(googleMap -> onMapReady(mapView, googleMap));
    }

    private static void onMapReady(final MapView currentMap, final com.google.android.gms.maps.GoogleMap googleMap) {
        currentMap.onPause();
        currentMap.onStop();
        currentMap.onDestroy();
    }

    public void setPresenter(final Splash.Presenter presenter) { this.presenter = presenter; }
}
