/*
 * Drives profile photo changes. A click checks the storage read permission, then offers camera,
 * gallery or removal, and each path continues through activity results under request codes 1000
 * (camera), 1001 (gallery) and 1002 (crop). Picked or captured images must be JPEG or PNG; they
 * are copied into the app's photos folder when needed, cropped, shown locally and uploaded, and a
 * successful upload stores the remote URL in photoUri and emits it on the relay. The PhotoUris
 * holder shared through sources keeps the capture target (primary) and the crop output (secondary)
 * between these steps and is cleared when a flow ends.
 */
package com.allenex.eventicious.ui.profile.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.api.exception.NetworkException;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.net.UriKt;
import com.allenex.eventicious.ui.AppServices;
import com.allenex.eventicious.ui.common.widget.ActionBottomSheet;
import com.allenex.eventicious.util.CameraIntents;
import com.allenex.eventicious.util.CropIntents;
import com.allenex.eventicious.util.GalleryIntents;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import ru.ptfrussia.R;

final class PhotoEditorPresenter implements PhotoEditor.Presenter {
    /**
     * Only these exact MIME types pass isSupportedImage; any other or unknown type makes the crop
     * step fail.
     */
    private static final String[] SUPPORTED_MIME_TYPES = {
            "image/jpeg",
            "image/png"
    };

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A PublishRelay does not replay, so only subscribers already attached see each URL; a cleared
     * photo is emitted as an empty string, not null.
     */
    private final Relay<String> photoRelay = PublishRelay.create();
    private final PhotoEditor.Sources sources;
    private final Context context;
    /**
     * Null while detached; every view call checks it, so results that arrive after detach change
     * state but show nothing.
     */
    private PhotoEditor.View view;
    /**
     * Last confirmed photo, either restored or returned by an upload; when non-null the sheet
     * offers removal, and an upload failure reverts the view to it.
     */
    private Uri photoUri;

    PhotoEditorPresenter(Context context, PhotoEditor.Sources sources) {
        this.sources = sources;
        this.context = context;
    }

    @Override
    public void attachView(PhotoEditor.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void restorePhoto(String url) {
        // A secondary URI means a crop or its upload is still under way, so it is shown instead of
        // the given URL and the holder is left intact for that flow to finish.
        final Uri secondaryUri = sources.getView().getSecondaryUri();
        if (secondaryUri != null) {
            if (view != null) {
                view.setPhoto(secondaryUri);
            }
        } else {
            // Otherwise stale capture and crop URIs are dropped; an empty or null url clears the
            // photo, e.g. restorePhoto(null) sets photoUri to null, emits "" and shows the view's
            // default avatar.
            sources.getView().clear();
            if (!TextUtils.isEmpty(url)) {
                photoUri = Uri.parse(url);
                photoRelay.accept(url);
            } else {
                photoUri = null;
                photoRelay.accept("");
            }
            if (view != null) {
                view.setPhoto(photoUri);
            }
        }
    }

    @Override
    public Observable<String> observePhoto() {
        return photoRelay;
    }

    @Override
    public void onPhotoClick() {
        // Request code 1 is what onRequestPermissionsResult matches; on grant it resumes with the
        // same showPhotoSources call.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showPhotoSources();
        } else {
            AppServices.from(context).getActivityHost().requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1
            );
        }
    }

    public void pickFromGallery() {
        if (!GalleryIntents.isGalleryAvailable(context)) {
            if (view != null) {
                view.showError(R.string.photo_editor_error_no_actions);
            }

            return;
        }

        // Clearing drops an earlier capture URI so prepareCropSource copies the picked image
        // instead of treating it as the internal capture file.
        sources.getView().clear();
        startActivityForResult(GalleryIntents.createPickIntent(), 1001);
    }

    public void takePhoto() {
        if (!CameraIntents.isCameraAvailable(context)) {
            if (view != null) {
                view.showError(R.string.photo_editor_error_no_actions);
            }

            return;
        }

        sources.getView().clear();
        // The photos folder is wiped and recreated for each capture, which also removes an earlier
        // cropped_photo.jpeg; mkdirs returns false if the folder survived the delete, and that
        // case reports a storage error.
        final File dir = new File(context.getFilesDir(), "photos");
        FileUtils.deleteQuietly(dir);
        if (!dir.mkdirs()) {
            if (view != null) {
                Logger2.debug("PhotoEditor", "Unable to create photos folder");
                view.showError(R.string.photo_editor_error_storage);
            }

            return;
        }
        final Uri photoUri = FileProvider.getUriForFile(
                context,
                "ru.ptfrussia",
                new File(dir, "photo.jpeg")
        );
        // Saved as primary so photoFromIntent can fall back to it when the camera result has no
        // data URI, and so prepareCropSource skips copying this file.
        sources.getView().setPrimaryUri(photoUri);
        startActivityForResult(CameraIntents.createCaptureIntent(photoUri, sources.getCompressOptions()), 1000);
    }

    public void removePhoto() {
        // The removal work runs on the IO scheduler; only on success are the holder cleared and
        // the photo reset to empty, otherwise the old photo stays and an error is shown.
        disposables.add(sources.getUploadCompletable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::removePhotoAndReset, this::showUploadError));
    }

    private void removePhotoAndReset() {
        sources.getView().clear();
        restorePhoto(null);
    }

    private void showUploadError(Throwable e) {
        if (view != null) {
            if (e instanceof NetworkException) {
                view.showError(R.string.error_network);
            } else {
                view.showError(R.string.error_api);
            }
        }
    }

    /**
     * Receives permission result and continues workflow if granted and shows an error otherwise
     *
     * @param requestCode  code that was originally used when asking for permission
     * @param permissions  permissions array
     * @param grantResults result array
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPhotoSources();
                } else {
                    if (view != null) {
                        view.showError(R.string.photo_editor_error_permission);
                    }
                }

                break;
        }
    }

    private void showPhotoSources() {
        final boolean isCameraAvailable = CameraIntents.isCameraAvailable(context);
        final boolean isGalleryAvailable = GalleryIntents.isGalleryAvailable(context);
        final boolean isPhotoSet = photoUri != null;

        // When exactly one action exists it runs directly, e.g. camera present, no gallery and no
        // photo goes straight to takePhoto; two or more, such as gallery plus a set photo, build a
        // sheet; none shows an error.
        if (isCameraAvailable || isGalleryAvailable || isPhotoSet) {
            if (isCameraAvailable && !isGalleryAvailable && !isPhotoSet) {
                takePhoto();
            } else if (isGalleryAvailable && !isCameraAvailable && !isPhotoSet) {
                pickFromGallery();
            } else {
                final ActionBottomSheet.Builder builder = new ActionBottomSheet.Builder();

                if (isCameraAvailable) {
                    builder.addItem(PhotoEditor.PhotoSource.CAMERA.title, 0, this::takePhoto);
                }

                if (isGalleryAvailable) {
                    builder.addItem(PhotoEditor.PhotoSource.GALLERY.title, 0, this::pickFromGallery);
                }

                if (isPhotoSet) {
                    builder.addItem(PhotoEditor.PhotoSource.REMOVE.title, 0, this::removePhoto);
                }

                if (view != null) {
                    view.showPhotoSourceDialog(builder);
                }
            }
        } else {
            if (view != null) {
                view.showError(R.string.photo_editor_error_no_actions);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, leaving the holder's primary and secondary URIs as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    cropPhoto(photoFromIntent(data));
                    break;
                case 1001:
                    cropPhoto(galleryUriFromIntent(data));
                    break;
                case 1002:
                    // The crop app's data URI is preferred, else the output URI set in
                    // launchCropper; storing it keeps restorePhoto showing the crop until the
                    // upload ends.
                    final Uri cropUri = cropResultUri(data);
                    sources.getView().setSecondaryUri(cropUri);
                    if (cropUri != null) {
                        // The crop output file name is reused on every crop, so Picasso's cached
                        // image for this URI is dropped before it is shown.
                        Picasso.get().invalidate(cropUri);
                        if (view != null) {
                            view.setPhoto(cropUri);
                        }

                        uploadPhoto(cropUri);
                    } else {
                        sources.getView().clear();
                        if (view != null) {
                            view.showError(R.string.photo_editor_error_crop);
                        }
                    }

                    break;
            }
        }
    }

    private Single<Uri> prepareCropSource(Uri uri) {
        if (uri == null || !isSupportedImage(uri)) {
            return Single.error(new Exception("Image not supported"));
        }
        if (Objects.equals(uri, sources.getView().getPrimaryUri())) {
            // URI points to internal file, no need to copy
            return Single.just(uri);
        }
        // The copy is deferred into the callable so it runs on the IO scheduler chosen in
        // cropPhoto; errors here reach showCropError.
        return Single.fromCallable(() -> copyUriToFile(uri));
    }

    private Uri copyUriToFile(Uri uri) throws Exception {
        final File tempFile;
        // A file-scheme primary URI is reused as the copy target; otherwise the copy goes to
        // photos/photo.jpeg, the same file takePhoto captures into, creating the folder if needed.
        if (sources.getView().getPrimaryUri() != null
                && Objects.equals(sources.getView().getPrimaryUri().getScheme(), ContentResolver.SCHEME_FILE)) {
            tempFile = new File(sources.getView().getPrimaryUri().getPath());
        } else {
            File tempFolder = new File(context.getFilesDir(), "photos");
            if (!tempFolder.exists() && !tempFolder.mkdirs()) {
                throw new IOException("Unable to create photos folder");
            }

            tempFile = new File(tempFolder, "photo.jpeg");
        }
        // Content URIs are streamed through the ContentResolver and file URIs copied directly; the
        // copy is returned as a FileProvider content URI for the crop app to read.
        if (Objects.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                if (inputStream == null) {
                    throw new FileNotFoundException();
                }

                FileUtils.copyInputStreamToFile(inputStream, tempFile);
            }
        } else if (Objects.equals(uri.getScheme(), ContentResolver.SCHEME_FILE)) {
            FileUtils.copyFile(new File(uri.getPath()), tempFile);
        } else {
            throw new Exception("Image not supported");
        }
        return FileProvider.getUriForFile(
                context,
                "ru.ptfrussia",
                tempFile
        );
    }

    /**
     * prepareCropSource may copy files, so it runs on IO and its result is handled on the main
     * thread, where the view and activity host are used.
     */
    private void cropPhoto(Uri image) {
        prepareCropSource(image)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::launchCropper, this::showCropError);
    }

    private void launchCropper(Uri inFile) {
        final File tempDir = new File(context.getFilesDir(), "photos");
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            Logger2.debug("PhotoEditor", "Unable to create photos folder");
            sources.getView().clear();
            if (view != null) {
                view.showError(R.string.photo_editor_error_storage);
                return;
            }
        }

        final File outFile = new File(tempDir, "cropped_photo.jpeg");
        // The previous crop output is deleted so a stale file cannot be read as this crop's
        // result.
        FileUtils.deleteQuietly(outFile);
        final Uri outUri = FileProvider.getUriForFile(
                context,
                "ru.ptfrussia",
                outFile
        );
        final Intent intent = CropIntents.createCropIntent(
                inFile,
                outUri,
                sources.getCropOptions()
        );

        // Recorded before launch so cropResultUri can fall back to it and restorePhoto sees a crop
        // in progress.
        sources.getView().setSecondaryUri(outUri);
        startActivityForResult(intent, 1002);
    }

    private void showCropError(Throwable e) {
        Logger2.debug("PhotoEditor", "Unable to crop photo", e);
        sources.getView().clear();
        if (view != null) {
            view.showError(R.string.photo_editor_error_crop);
        }
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        AppServices.from(context).getActivityHost().startActivityForResult(intent, requestCode);
    }

    private Uri photoFromIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            return intent.getData();
        }

        return sources.getView().getPrimaryUri();
    }

    /**
     * Gallery results have no fallback: a missing intent or data gives null, which
     * prepareCropSource rejects.
     */
    private Uri galleryUriFromIntent(Intent intent) {
        if (intent != null) {
            return intent.getData();
        }

        return null;
    }

    @Nullable
    private Uri cropResultUri(Intent intent) {
        if (intent != null && intent.getData() != null) {
            return intent.getData();
        }

        return sources.getView().getSecondaryUri();
    }

    private boolean isSupportedImage(Uri uri) {
        final String type = UriKt.getMimeType(uri, context);
        for (String supportedType : SUPPORTED_MIME_TYPES) {
            if (supportedType.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The upload copies files and calls the network, so it runs on IO and reports on the main
     * thread.
     */
    private void uploadPhoto(Uri file) {
        sources.uploadPhoto(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showUploadedPhoto, this::showUploadFailure);
    }

    /**
     * The view already shows the local crop, so only state changes here: photoUri becomes the
     * remote URL, the holder is cleared so restorePhoto uses that URL, and subscribers receive it.
     */
    private void showUploadedPhoto(String url) {
        photoUri = Uri.parse(url);
        sources.getView().clear();
        photoRelay.accept(url);
    }

    private void showUploadFailure(Throwable e) {
        // After a failure the view goes back to the last confirmed photo, or to the default avatar
        // when photoUri is null.
        sources.getView().clear();
        if (view != null) {
            view.setPhoto(photoUri);
            if (e instanceof NetworkException) {
                view.showError(R.string.error_network);
            } else {
                view.showError(R.string.error_api);
            }
        }
    }
}
