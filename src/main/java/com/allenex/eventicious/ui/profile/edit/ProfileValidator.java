package com.allenex.eventicious.ui.profile.edit;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileStorage;

/**
 * Checks pending changes, falling back to the stored profile for keys the change JSON does not
 * hold.
 */
final class ProfileValidator {

    private final Profile2 profile;
    private final ProfileStorage changes;

    ProfileValidator(Profile2 profile, ProfileStorage storage) {
        this.profile = profile;
        this.changes = storage;
    }

    public boolean isNameValid() {
        com.google.gson.m json = changes.getGson();

        // A key present with an empty value fails even when the profile already has a name, so
        // clearing a name is rejected.
        if (json.b("firstName")) {
            if (TextUtils.isEmpty(json.c("firstName").c())) {
                return false;
            }
        } else if (TextUtils.isEmpty(profile.getFirstName())) {
            return false;
        }

        if (json.b("lastName")) {
            if (TextUtils.isEmpty(json.c("lastName").c())) {
                return false;
            }
        } else if (TextUtils.isEmpty(profile.getLastName())) {
            return false;
        }

        return true;
    }

    public boolean isContactValid() {
        com.google.gson.m json = changes.getGson();

        boolean phoneEmpty = json.b("phone")
                ? TextUtils.isEmpty(json.c("phone").c())
                : TextUtils.isEmpty(profile.getPhone());

        boolean emailEmpty = json.b("email")
                ? TextUtils.isEmpty(json.c("email").c())
                : TextUtils.isEmpty(profile.getEmail());

        // At least one of phone or email must be non-empty.
        return !phoneEmpty || !emailEmpty;
    }

    public boolean isPhoneValid() {
        com.google.gson.m json = changes.getGson();

        // Only a changed, non-empty phone is checked, so an unchanged stored phone always passes.
        if (json.b("phone") && !TextUtils.isEmpty(json.c("phone").c())) {
            PhoneNumberUtil util = PhoneNumberUtil.b();

            try {
                Phonenumber.PhoneNumber phoneNumber =
                        util.a(json.c("phone").c(), null);

                return util.b(phoneNumber);
            } catch (NumberParseException e) {
                return false;
            }
        } else {
            return true;
        }
    }

    public boolean isEmailValid() {
        com.google.gson.m json = changes.getGson();

        // Only a changed, non-empty email is matched against the pattern.
        if (json.b("email") && !TextUtils.isEmpty(json.c("email").c())) {
            return Patterns.EMAIL_ADDRESS.matcher(json.c("email").c()).matches();
        }

        return true;
    }
}
