/*
 * Builds an alert dialog listing the image sources described by the picker options and routes the
 * user's choice to a SourceCallback. Row titles and keys come from the same PickerOptions, so a
 * tapped index maps to its key. The keys photo, library and cancel have fixed handlers, and any
 * other key is passed on as custom. The cancel button and cancelling the dialog both report
 * cancellation. The listeners hold the module only weakly, so callbacks may receive null once it
 * has been collected.
 */
package com.imagepicker.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.ReadableMap;
import com.imagepicker.ImagePickerModule;
import com.imagepicker.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImageSourceDialog {
    public static AlertDialog createSourceDialog(final ImagePickerModule module, ReadableMap options, final SourceCallback callback) {
        Activity activity = module.getActivity();

        // Without an activity no dialog can be built, so the caller gets null and must check for
        // it.
        if (activity == null) {
            return null;
        }
        final WeakReference<ImagePickerModule> moduleRef = new WeakReference<>(module);

        PickerOptions pickerOptions = PickerOptions.create(options);
        List<String> titles = pickerOptions.getTitles();
        // Keys line up with titles by position: tapping the third row reads keys.get(2).
        final List<String> keys = pickerOptions.getKeys();

        final ArrayAdapter<String> adapter =
                new ArrayAdapter<>(activity, R.layout.list_item, titles);

        // Setting dialogue
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, module.getDialogThemeId());

        // A title is set only when the options carry it as a string.
        if (ReadableMapHelper.hasString(options, "title")) {
            builder.setTitle(options.getString("title"));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                String key = keys.get(index);

                switch (key) {
                    case "photo":
                        callback.onPhotoSelected(moduleRef.get());
                        break;

                    case "library":
                        callback.onLibrarySelected(moduleRef.get());
                        break;

                    case "cancel":
                        callback.onCancelled(moduleRef.get());
                        break;

                    default:
                        callback.onCustomSelected(moduleRef.get(), key);
                        break;
                }
            }
        });

        // The button label comes from the options' cancel entry.
        builder.setNegativeButton(pickerOptions.cancelButton.title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancelled(moduleRef.get());
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        // A back press or outside touch ends up here and reports cancellation just as the button
        // does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancelled(moduleRef.get());
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public interface SourceCallback {
        void onPhotoSelected(ImagePickerModule module);

        void onCustomSelected(ImagePickerModule module, String tag);

        void onLibrarySelected(ImagePickerModule module);

        void onCancelled(ImagePickerModule module);
    }
}
