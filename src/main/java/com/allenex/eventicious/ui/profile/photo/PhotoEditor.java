/*
 * Wires up profile photo editing. The constructor takes the app component and a PhotoUris holder
 * from the context, builds the sources and the presenter, and each public method then forwards to
 * that presenter. A host registers this object for activity and permission results, so camera,
 * gallery, crop and permission callbacks reach the presenter through onActivityResult and
 * onRequestPermissionsResult. The nested interfaces set the contract between presenter, view and
 * data sources, and the enum supplies the labels for the photo source sheet.
 */
package com.allenex.eventicious.ui.profile.photo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.StringRes;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ui.common.navigation.ActivityHost;
import com.allenex.eventicious.ui.common.widget.ActionBottomSheet;
import com.allenex.eventicious.util.CameraIntents;
import com.allenex.eventicious.util.CropIntents;
import com.allenex.eventicious.common.Preconditions;

import flow.Flow;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import ru.ptfrussia.R;

public class PhotoEditor implements ActivityHost.ActivityResultListener, ActivityHost.PermissionResultListener {
    private final Presenter presenter;

    public PhotoEditor(Context context) {
        final App.AppComponent appComponent = App.fromContext(context).getAppComponent();
        // The PhotoUris holder is looked up as a Flow service under this key, so it must be
        // registered for this context before construction; the check below stops construction when
        // it is absent.
        final PhotoUris photoUris = (PhotoUris) Flow.getService("edit-profile-service:photo-editor", context);
        Preconditions.checkNotNull("PhotoEditorServiceModel is not bound to PhotoEditor. Please fix `EditProfileUiService`", photoUris);
        this.presenter = new PhotoEditorPresenter(context, new PhotoEditorSourcesImpl(appComponent, photoUris));
    }

    public Presenter getPresenter() {
        return presenter;
    }

    public void attachView(View view) {
        presenter.attachView(view);
    }

    public void detachView() {
        presenter.detachView();
    }

    public void restorePhoto(String url) {
        presenter.restorePhoto(url);
    }

    public Observable<String> observePhoto() {
        return presenter.observePhoto();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each title is a string resource shown as an item in the source sheet; the presenter adds
     * only the items whose source is available at click time.
     */
    enum PhotoSource {
        CAMERA(R.string.photo_editor_take_photo),
        GALLERY(R.string.photo_editor_choose_photo),
        REMOVE(R.string.photo_editor_remove_photo);

        final int title;

        PhotoSource(@StringRes int title) {
            this.title = title;
        }
    }

    public interface View {
        void showPhotoSourceDialog(ActionBottomSheet.Builder builder);

        void showError(@StringRes int error);

        void setPhoto(Uri uri);
    }

    public interface Presenter {
        void attachView(View view);

        void detachView();

        void onPhotoClick();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void restorePhoto(String photo);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        Observable<String> observePhoto();
    }

    /**
     * getView returns the shared PhotoUris holder, not a UI view; getUploadCompletable is the work
     * run when the user removes the photo.
     */
    public interface Sources {
        PhotoUris getView();

        Single<String> uploadPhoto(Uri file);

        CameraIntents.CameraOptions getCompressOptions();

        CropIntents.CropOptions getCropOptions();

        Completable getUploadCompletable();
    }
}
