// Stand-in for react-native-image-picker's ImagePickerModule (com.imagepicker): written from the app's callers.
package com.imagepicker;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The image picker as React screens reach it: the activity it shows its source dialog in, and the
 * dialog's theme.
 */
public class ImagePickerModule extends ReactContextBaseJavaModule {

    /** The dialog takes the alert dialog theme of the activity's theme. */
    private final int dialogThemeId = 0;

    public ImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ImagePickerManager";
    }

    @Nullable
    public Activity getActivity() {
        return getCurrentActivity();
    }

    public int getDialogThemeId() {
        return dialogThemeId;
    }
}
