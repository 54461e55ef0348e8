// Stand-in for react-native-image-picker's picker options (com.imagepicker.utils): written from the app's callers.
package com.imagepicker.utils;

import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entries of the source dialog, read from the options JavaScript passes: take a photo, choose
 * from the library (each shown when its title is given) and cancel.
 */
public final class PickerOptions {

    /** One entry of the dialog: its title and the key its choice reports. */
    public static final class Button {
        public final String title;
        public final String key;

        Button(String title, String key) {
            this.title = title;
            this.key = key;
        }
    }

    public final Button takePhotoButton;
    public final Button chooseFromLibraryButton;
    public final Button cancelButton;

    private PickerOptions(Button takePhotoButton, Button chooseFromLibraryButton, Button cancelButton) {
        this.takePhotoButton = takePhotoButton;
        this.chooseFromLibraryButton = chooseFromLibraryButton;
        this.cancelButton = cancelButton;
    }

    public static PickerOptions create(ReadableMap options) {
        return new PickerOptions(
                button(options, "takePhotoButtonTitle", "photo"),
                button(options, "chooseFromLibraryButtonTitle", "library"),
                new Button(ReadableMapHelper.hasString(options, "cancelButtonTitle")
                        ? options.getString("cancelButtonTitle") : "Cancel", "cancel"));
    }

    private static Button button(ReadableMap options, String titleKey, String key) {
        return ReadableMapHelper.hasString(options, titleKey) ? new Button(options.getString(titleKey), key) : null;
    }

    /** Titles of the entries listed in the dialog, in order. */
    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        for (Button button : listed()) {
            titles.add(button.title);
        }
        return titles;
    }

    /** Keys of the entries listed in the dialog, in the order of getTitles(). */
    public List<String> getKeys() {
        List<String> keys = new ArrayList<>();
        for (Button button : listed()) {
            keys.add(button.key);
        }
        return keys;
    }

    private List<Button> listed() {
        List<Button> buttons = new ArrayList<>();
        if (takePhotoButton != null) {
            buttons.add(takePhotoButton);
        }
        if (chooseFromLibraryButton != null) {
            buttons.add(chooseFromLibraryButton);
        }
        return Collections.unmodifiableList(buttons);
    }
}
