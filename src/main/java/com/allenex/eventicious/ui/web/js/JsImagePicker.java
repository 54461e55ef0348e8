/*
 * Lets page script have the user take or choose a photo, uploads it, and reports the result to the
 * page. sendImage moves onto the main thread, offers whichever of camera and gallery are
 * available, and launches the chosen app through the host activity, recording the request in
 * pendingRequest. The host must forward activity results to onActivityResult. An accepted image is
 * checked for JPEG or PNG type, turned into a local File on an io thread, and uploaded. The page's
 * success, cancel or error callback is then called, the error callback with a code string.
 */
package com.allenex.eventicious.ui.web.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.allenex.eventicious.App;
import com.allenex.eventicious.api.MediaApi;
import com.allenex.eventicious.api.exception.ApiException;
import com.allenex.eventicious.api.exception.NetworkException;
import com.allenex.eventicious.net.UriKt;
import com.allenex.eventicious.ui.AppServices;
import com.allenex.eventicious.util.CameraIntents;
import com.allenex.eventicious.util.GalleryIntents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.ptfrussia.R;

public final class JsImagePicker implements JsComponent {

    /**
     * Only these MIME types pass isSupportedImage, and matching is exact.
     */
    private static final String[] MIME_TYPES = {"image/jpeg", "image/png"};

    /**
     * These request codes identify this picker's results in onActivityResult. Results with any
     * other code are ignored.
     */
    private static final int REQUEST_CAMERA = 2000;
    private static final int REQUEST_GALLERY = 2001;

    /**
     * Bridge calls come from a background thread, while dialogs and activity launches must run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final JsCallbacks callbacks;
    private final MediaApi mediaApi;

    /**
     * The single request awaiting an activity result or an upload. A new launch replaces it.
     */
    private ImageRequest pendingRequest;

    public JsImagePicker(Context context, JsCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
        App.AppComponent appComponent = App.fromContext(context).getAppComponent();
        mediaApi = appComponent.getApiClient().getMediaApi();
    }

    @JavascriptInterface
    public void sendImage(String sourceId, String successCallback, String cancelCallback, String errorCallback) {
        handler.post(() -> pickImage(sourceId, successCallback, cancelCallback, errorCallback));
    }

    private void pickImage(String sourceId, String successCallback, String cancelCallback, String errorCallback) {
        final List<Action> actions = new ArrayList<>(3);
        if (CameraIntents.isCameraAvailable(context)) {
            actions.add(Action.CAMERA);
        }

        if (GalleryIntents.isGalleryAvailable(context)) {
            actions.add(Action.GALLERY);
        }

        final ImageRequest request = new ImageRequest(sourceId, successCallback, cancelCallback, errorCallback);

        // With neither app available, the page gets error_no_app and no dialog is shown.
        if (actions.isEmpty()) {
            callbacks.callJs(errorCallback, "error_no_app");
        } else if (actions.size() == 1) {
            launch(actions.get(0), request);
        } else {
            final CharSequence[] titles = new CharSequence[actions.size()];
            for (int i = 0; i < actions.size(); i++) {
                titles[i] = context.getString(actions.get(i).title);
            }

            // Picking an item launches it. Both the Cancel button and cancelling the dialog call
            // the cancel callback.
            new AlertDialog.Builder(context)
                    .setItems(titles, (di, i) -> {
                        launch(actions.get(i), request);
                        di.dismiss();
                    })
                    .setNegativeButton(R.string.common_cancel, (di, i) -> callbacks.callJs(cancelCallback))
                    .setOnCancelListener(di -> callbacks.callJs(cancelCallback))
                    .show();
        }
    }

    private void launch(Action action, ImageRequest request) {
        switch (action) {
            case CAMERA:
                launchCamera(request);
                break;
            case GALLERY:
                launchGallery(request);
                break;
            default:
                callbacks.callJs(request.cancelCallback);
                break;
        }
    }

    private void launchCamera(ImageRequest request) {
        final File dir = new File(context.getFilesDir(), "js-image-picker");
        // Wipes the picker folder, so an earlier capture or copied image does not linger there.
        FileUtils.deleteQuietly(dir);
        if (!dir.mkdirs()) {
            callbacks.callJs(request.errorCallback, "error_fs");
        }

        final File targetFile = new File(dir, "image-camera.jpeg");
        // The file is shared with the camera app as a content Uri from the FileProvider registered
        // under this authority.
        final Uri targetUri = FileProvider.getUriForFile(context, "ru.ptfrussia", targetFile);

        final CameraIntents.CameraOptions cameraOptions = new CameraIntents.CameraOptions();
        cameraOptions.facing = 1;
        cameraOptions.outputFormat = Bitmap.CompressFormat.JPEG;

        // Kept so that a camera app returning no data Uri still yields the file it wrote.
        request.resultUri = targetUri;

        try {
            // Set before launching so the result can be matched to this request, and reset if no
            // app handles the intent.
            pendingRequest = request;
            AppServices.fromContext(context).getActivity().startActivityForResult(
                    CameraIntents.createCaptureIntent(targetUri, cameraOptions),
                    REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            callbacks.callJs(request.errorCallback, "error_no_app");
            pendingRequest = null;
        }
    }

    private void launchGallery(ImageRequest request) {
        try {
            pendingRequest = request;
            AppServices.fromContext(context).getActivity().startActivityForResult(GalleryIntents.createPickIntent(),
                    REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            callbacks.callJs(request.errorCallback, "error_no_app");
            pendingRequest = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive with no pending request, such as after an error reset, are ignored.
        if (pendingRequest == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA: case REQUEST_GALLERY:
                break;
            default:
                return;
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CAMERA:
                        // When the camera result carries no data Uri, the stored resultUri is used
                        // instead.
                        onImagePicked(data == null || data.getData() == null ? pendingRequest.resultUri : data.getData());
                        break;
                    case REQUEST_GALLERY:
                        // A gallery result without a data Uri becomes null, which onImagePicked
                        // reports as error_external.
                        onImagePicked(data == null ? null : data.getData());
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                callbacks.callJs(pendingRequest.cancelCallback);
                pendingRequest = null;
                break;
            // Any other result code counts as an external error.
            default:
                callbacks.callJs(pendingRequest.errorCallback, "error_external");
                pendingRequest = null;
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void onImagePicked(Uri target) {
        // pendingRequest stays set during the upload. The handlers clear it only if no newer
        // request has replaced it.
        final ImageRequest request = pendingRequest;
        if (request == null) {
            return;
        }

        if (target == null) {
            callbacks.callJs(request.errorCallback, "error_external");
            pendingRequest = null;
            return;
        }

        if (!isSupportedImage(target)) {
            callbacks.callJs(request.errorCallback, "error_image_format_not_supported");
            pendingRequest = null;
            return;
        }

        // The upload's result string is wrapped as a JsonLiteral, so the page receives it in the
        // [json] form.
        uploadImage(request.sourceId, target)
                .map(JsCallbacks.JsonLiteral::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(generatedId -> onImageReady(request, generatedId), e -> onError(request, e));
    }

    private void onImageReady(ImageRequest request, JsCallbacks.JsonLiteral result) {
        callbacks.callJs(request.successCallback, result);
        // A newer request started during the upload keeps its pending state.
        if (pendingRequest == request) {
            pendingRequest = null;
        }
    }

    private void onError(ImageRequest request, Throwable error) {
        // Maps each failure to a code for the page. For example, an ApiException with code 404
        // gives error_server_404, and the UnsupportedOperationException that resolveFile throws
        // for a scheme other than file or content gives error_image_format_not_supported.
        if (error instanceof ApiException) {
            callbacks.callJs(request.errorCallback, "error_server_" + ((ApiException)error).getCode());
        } else if (error instanceof NetworkException) {
            callbacks.callJs(request.errorCallback, "error_network");
        } else if (error instanceof UnsupportedOperationException) {
            callbacks.callJs(request.errorCallback, "error_image_format_not_supported");
        } else if (error instanceof IOException) {
            callbacks.callJs(request.errorCallback, "error_fs");
        } else {
            callbacks.callJs(request.errorCallback, "error_external");
        }
        if (pendingRequest == request) {
            pendingRequest = null;
        }
    }

    private Single<String> uploadImage(String sourceId, Uri source) {
        return Single
                .fromCallable(() -> resolveFile(source))
                .flatMap(file -> upload(sourceId, file));
    }

    private File resolveFile(Uri uri) throws IOException {
        if (Objects.equals("file", uri.getScheme())) { // convert "file" scheme to a File
            if (TextUtils.isEmpty(uri.getPath())) {
                // This IllegalArgumentException matches none of the cases in onError, so the page
                // gets error_external.
                throw new IllegalArgumentException("Path cannot be empty");
            }

            return new File(uri.getPath());
        } else if (Objects.equals("content", uri.getScheme())) { // copy "content" Uri to a File
            File targetDir = new File(context.getFilesDir(), "js-image-picker");
            if (!targetDir.exists() && !targetDir.mkdirs()) {
                throw new IOException("Unable to create photos folder");
            }

            // Every content Uri is copied to this same name, so each copy overwrites the previous
            // one.
            final File targetFile = new File(targetDir, "image.jpeg");
            try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                if (is == null) {
                    // A null stream is turned into a FileNotFoundException, which is an
                    // IOException, so onError reports error_fs.
                    throw new FileNotFoundException();
                }
                FileUtils.copyInputStreamToFile(is, targetFile);
            }
            return targetFile;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    private SingleSource<String> upload(String sourceId, File source) {
        return mediaApi.uploadFile(sourceId, source);
    }

    @Override
    public void release() {
        // Only drops bridge calls that have not run yet. A pending activity result or an upload in
        // progress is untouched.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getName() {
        return "JsImagePicker";
    }

    private enum Action {
        /**
         * Each constant carries the string resource used as its label in the chooser dialog.
         */
        CAMERA(R.string.photo_editor_take_photo),
        GALLERY(R.string.photo_editor_choose_photo);

        public final int title;

        Action(@StringRes int title) {
            this.title = title;
        }
    }

    private static class ImageRequest {
        final String sourceId;
        final String successCallback;
        final String cancelCallback;
        final String errorCallback;
        /**
         * Set only for camera requests, just before launch.
         */
        Uri resultUri;

        private ImageRequest(String sourceId, String successCallback, String cancelCallback, String errorCallback) {
            this.sourceId = sourceId;
            this.successCallback = successCallback;
            this.cancelCallback = cancelCallback;
            this.errorCallback = errorCallback;
        }
    }

    private boolean isSupportedImage(Uri uri) {
        // Any type other than the listed ones, including no type at all, rejects the image.
        final String mimeType = UriKt.getMimeType(uri, context);
        for (String t : MIME_TYPES) {
            if (t.equals(mimeType)) {
                return true;
            }
        }

        return false;
    }
}
