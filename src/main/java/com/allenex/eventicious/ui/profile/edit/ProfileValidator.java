/*
 * Checks profile edits before they are saved, preferring a pending value from the changes JSON
 * over the stored profile value for each key. A key present in the changes with an empty string
 * counts as empty even if the profile has a value. The name check requires both first and last
 * names, the contact check needs a phone or an email, and the phone and email format checks apply
 * only to values that were changed.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileStorage;

final class ProfileValidator {

    private final Profile2 profile;
    private final ProfileStorage changes;

    ProfileValidator(Profile2 profile, ProfileStorage storage) {
        this.profile = profile;
        this.changes = storage;
    }

    public boolean isNameValid() {
        com.google.gson.JsonObject json = changes.getGson();

        if (json.has("firstName")) {
            if (TextUtils.isEmpty(json.get("firstName").getAsString())) {
                return false;
            }
        } else if (TextUtils.isEmpty(profile.getFirstName())) {
            return false;
        }

        if (json.has("lastName")) {
            if (TextUtils.isEmpty(json.get("lastName").getAsString())) {
                return false;
            }
        } else if (TextUtils.isEmpty(profile.getLastName())) {
            return false;
        }

        return true;
    }

    public boolean isContactValid() {
        com.google.gson.JsonObject json = changes.getGson();

        boolean phoneEmpty = json.has("phone")
                ? TextUtils.isEmpty(json.get("phone").getAsString())
                : TextUtils.isEmpty(profile.getPhone());

        boolean emailEmpty = json.has("email")
                ? TextUtils.isEmpty(json.get("email").getAsString())
                : TextUtils.isEmpty(profile.getEmail());

        return !phoneEmpty || !emailEmpty;
    }

    /**
     * With a null default region, libphonenumber accepts only numbers in international form with a
     * leading plus, and a parse failure counts as invalid. An unchanged or cleared phone passes
     * this check.
     */
    public boolean isPhoneValid() {
        com.google.gson.JsonObject json = changes.getGson();

        if (json.has("phone") && !TextUtils.isEmpty(json.get("phone").getAsString())) {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();

            try {
                Phonenumber.PhoneNumber phoneNumber =
                        util.parse(json.get("phone").getAsString(), null);

                return util.isValidNumber(phoneNumber);
            } catch (NumberParseException e) {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Only a changed, non-empty email is matched against Android's email address pattern.
     */
    public boolean isEmailValid() {
        com.google.gson.JsonObject json = changes.getGson();

        if (json.has("email") && !TextUtils.isEmpty(json.get("email").getAsString())) {
            return Patterns.EMAIL_ADDRESS.matcher(json.get("email").getAsString()).matches();
        }

        return true;
    }
}
