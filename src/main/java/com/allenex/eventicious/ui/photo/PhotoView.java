package com.allenex.eventicious.ui.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;
import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.services.bitmap.PicassoImageDecoder;
import com.allenex.eventicious.services.bitmap.RegionBitmapDecoder;
import com.allenex.eventicious.ui.common.transition.Transition;
import com.allenex.eventicious.ui.common.util.DimensionUtils;
import com.allenex.eventicious.ui.common.view.LoadingView;
import com.allenex.eventicious.ui.common.widget.Toolbar;

import ru.ptfrussia.R;

/**
 * Shows one photo full-screen in a zoomable, tiled image view under a toolbar that carries the
 * title. The presenter is attached and detached as the screen appears and disappears, and it
 * pushes the title, the photo location and the loading and error states. The image view reports
 * decode success or failure back to the presenter, and tapping the loading view asks for a reload.
 * A layout listener pads the image by the toolbar's bottom edge. The presenter must be set before
 * the screen appears or the image view reports an event.
 */
public final class PhotoView extends FrameLayout implements ScreenNamed, PhotoContract.View, Transition.AppearanceListener {
    private final SubsamplingScaleImageView photoView;

    private final Toolbar toolbar;
    private final LoadingView loadingView;

    private PhotoContract.Presenter presenter;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped in the photo theme before it reaches the superclass, so
        // getContext and the inflated layout below use that theme.
        super(new ContextThemeWrapper(context, R.style.Eventicious_Theme_Photo), attrs, defStyleAttr);

        inflate(getContext(), R.layout.v_photo, this);

        this.photoView = (SubsamplingScaleImageView) findViewById(R.id.photo_image_view);

        photoView.setDoubleTapZoomStyle(2);
        photoView.setDoubleTapZoomScale(2f);

        final int padding = DimensionUtils.dpToPx(8f);

        // These callbacks report the end of image decoding, not the download, so the loading
        // indicator stays until the decoded image is ready. They use presenter without a null
        // check.
        photoView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onImageLoaded() {
                super.onImageLoaded();
                presenter.onImageLoaded();
            }

            @Override
            public void onImageLoadError(Exception e) {
                super.onImageLoadError(e);
                presenter.onLoadError(e);
            }
        });

        this.toolbar = (Toolbar) findViewById(R.id.photo_toolbar);
        // The listener runs on every toolbar layout pass, so the padding follows the toolbar if
        // its height changes.
        this.toolbar.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> applyPadding(padding, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        this.loadingView = (LoadingView) findViewById(R.id.photo_loading_view);
        // Tapping the loading view, including in its error state, runs loadPhoto again.
        this.loadingView.setOnClickListener(this::onRetryClicked);
    }

    // Keeps the image clear of the toolbar by padding it with the toolbar's bottom edge
    private void applyPadding(int padding, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The toolbar's bottom edge is used for both top and bottom padding. For example, a
        // toolbar ending at 168 px gives 168 px above and below the image and 8 dp on each side.
        photoView.setPaddingRelative(padding, bottom, padding, bottom);
    }

    private void onRetryClicked(View view) {
        presenter.loadPhoto();
    }

    public void setPresenter(PhotoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewAppeared() {
        presenter.attachView(this);
    }

    @Override
    public void onViewDisappeared() {
        presenter.detachView();
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void setPhoto(String photo) {
        // Both decoder factories are installed before setImage so that they apply to this image.
        // The bitmap factory captures this photo's location for PicassoImageDecoder.
        photoView.setRegionDecoderFactory(RegionBitmapDecoder::new);
        photoView.setBitmapDecoderFactory(() -> createDecoder(photo));
        photoView.setImage(ImageSource.uri(photo));
    }

    private static ImageDecoder createDecoder(String photo) {
        return new PicassoImageDecoder(photo);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void hideLoading() {
        // INVISIBLE rather than GONE keeps the loading view's place in the layout. The error
        // methods below toggle the same view, so their call order decides what shows.
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.hideLoading();
    }

    @Override
    public void showError() {
        loadingView.setVisibility(VISIBLE);
        loadingView.showError();
    }

    @Override
    public void hideError() {
        loadingView.setVisibility(INVISIBLE);
        loadingView.hideError();
    }

    @Override
    public String getScreenName() {
        return "Attendee: Large photo";
    }
}
