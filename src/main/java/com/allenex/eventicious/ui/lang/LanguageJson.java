/*
 * Gson target for one entry of the languages.json asset; fields are filled by reflection from
 * matching JSON keys, with "button" mapped to buttonTitle, and @Keep stops shrinking from renaming
 * them.
 */
package com.allenex.eventicious.ui.lang;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
final class LanguageJson {
    private String name;
    private String country;
    @SerializedName("button")
    private String buttonTitle;
    private String language;

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getLanguage() {
        return language;
    }
}
