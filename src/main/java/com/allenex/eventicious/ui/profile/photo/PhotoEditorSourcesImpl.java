/*
 * Supplies the presenter's data side: capture and crop settings, the upload of a cropped photo,
 * and photo removal, using the account API, the profiles database and the current event stream
 * from the app component. An upload copies a content URI to a temp file, sends its path to
 * uploadAvatar, stores the returned URL under each event id the stream emits, and then yields that
 * URL. Removal deletes the avatar remotely, then stores a null URL the same way.
 */
package com.allenex.eventicious.ui.profile.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.allenex.eventicious.App;
import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.util.CameraIntents;
import com.allenex.eventicious.util.CropIntents;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

final class PhotoEditorSourcesImpl implements PhotoEditor.Sources {
    private final Context context;
    private final AccountApi api;
    private final EventDatabase2.Profiles database;
    private final CurrentEventApi.CurrentEventController uploadService;
    private final Scheduler scheduler;
    private final PhotoUris view;

    PhotoEditorSourcesImpl(App.AppComponent appComponent, PhotoUris view) {
        this.context = appComponent.getContext();
        this.api = appComponent.getApiClient().getAccountApi();
        this.database = appComponent.getDatabase().getProfiles();
        this.uploadService = appComponent.getEventsComponent().getCurrentEventController();
        this.scheduler = appComponent.getDatabase().getScheduler();
        this.view = view;
    }

    @Override
    public PhotoUris getView() {
        return view;
    }

    @Override
    public CameraIntents.CameraOptions getCompressOptions() {
        final CameraIntents.CameraOptions options = new CameraIntents.CameraOptions();
        options.facing = 1;
        options.outputFormat = Bitmap.CompressFormat.JPEG;
        return options;
    }

    @Override
    public CropIntents.CropOptions getCropOptions() {
        // Crops to a 1:1 aspect at 512 by 512 pixels, scaling smaller images up, saved as JPEG.
        final CropIntents.CropOptions options = new CropIntents.CropOptions();
        options.aspectX = 1;
        options.aspectY = 1;
        options.outputX = 512;
        options.outputY = 512;
        options.scale = true;
        options.scaleUpIfNeeded = true;
        options.outputFormat = Bitmap.CompressFormat.JPEG;
        return options;
    }

    @Override
    public Single<String> uploadPhoto(Uri file) {
        // Nothing runs until subscription; the copy then happens on the subscriber's thread, which
        // the presenter sets to IO.
        return Single.just(file)
                .map(this::copyToTempFile)
                .flatMap(this::uploadUri);
    }

    private Uri copyToTempFile(Uri source) throws IOException {
        final String scheme = source.getScheme();
        if (Objects.equals(scheme, ContentResolver.SCHEME_CONTENT)) {
            // createTempFile puts the copy in the JVM default temp directory under a generated
            // name; non-content URIs pass through unchanged and their path is used directly.
            final File file = File.createTempFile("_cropped", ".tmp");
            try (InputStream inputStream = context.getContentResolver().openInputStream(source)) {
                if (inputStream == null) {
                    throw new FileNotFoundException();
                }

                FileUtils.copyInputStreamToFile(inputStream, file);
            }

            return Uri.fromFile(file);
        } else {
            return source;
        }
    }

    private SingleSource<String> uploadUri(Uri uri) {
        // uploadAvatar takes a local file path; the URL it returns is written to the database
        // before being emitted.
        return api.uploadAvatar(uri.getPath()).flatMap(this::uploadPath);
    }

    private SingleSource<String> uploadPath(String url) {
        return createUploadCompletable(url).toSingleDefault(url);
    }

    private Completable createUploadCompletable(String url) {
        // Completes only once the event stream completes, after writing the URL under each emitted
        // event id; an error from any write fails it.
        return uploadService.eventStream()
                .map(CurrentEventApi.EventState::eventId)
                .flatMapCompletable(id -> createUploadRequest(url, id));
    }

    private CompletableSource createUploadRequest(String url, Long eventId) {
        // Database writes run on the database's own scheduler.
        return database.updateImageUrl(eventId, url)
                .subscribeOn(scheduler);
    }

    @Override
    public Completable getUploadCompletable() {
        // The delete must succeed before the null URL is written, so a failed delete leaves the
        // stored URL as it was.
        return api.deleteAvatar().andThen(createUploadCompletable(null));
    }
}
