package com.allenex.eventicious.ui.profile.edit;

import android.os.Bundle;

import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.ui.profile.summary.ProfileSummary;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileStorage;

import io.reactivex.n;
import io.reactivex.u;

import java.util.List;

/**
 * Контрактный интерфейс для профилей редактирования
 */
interface EditProfileContract {
    /**
     * Интерфейс вью
     */
    interface View2 {
        /**
         * Receives the screen mode as an int.
         */
        void applyMode(int mode);

        n<ProfileField> observeActions();

        void showError(int res);

        void onSaved();

        void onSaveFailed();

        void showCountry(PhoneValue country);

        /**
         * Receives adapter items built from the profile categories.
         */
        void showSections(List<com.minyushov.adapter.g> sections);

        /**
         * The flag controls whether the title starts out visible.
         */
        void updateTitle(boolean startVisible);
        void refresh();

        void close();
    }

    /**
     * Интерфейс модели
     */
    interface Model {
        EditProfileKey.Mode getMode();
        /**
         * True when field edits differ from what is saved; an edit leaving only the saved phone
         * does not count.
         */
        boolean hasUnsavedChanges();
        n<String> observeTitle();

        /**
         * Сохраняет профиль
         * @return Поток завершения операции
         */
        io.reactivex.a_2 save();
        /**
         * Completes when logout2 for the current event completes.
         */
        io.reactivex.a_2 syncProfile();
        u<List<ProfileCategory>> loadSections();
        u<ProfileSummary> observeSummary();
        u<PhoneValue> observeCountry();
        void setCountryCode(PhoneValue country);
        /**
         * Returns an empty list, never null, for fields without handlers.
         */
        List<CompletionStep> sectionsFor(ProfileField field);

        ProfileStorage getState();
        void setState(ProfileStorage state);
        Tracker getAnalytics();
    }

    /**
     * Интерфейс роутера
     */
    interface Router {
        void openCountryPicker(String country);

        void sendEmail(String email, String subject);

        void goBack();

        void openNotificationSettings();

        void openPrivacyPolicy();

        void openEventMenu();

        void openLogin();
    }

    /**
     * Интерфейс презентера
     */
    interface Presenter {
        void attachView(View2 view);

        void detachView();

        void save();

        void selectCountry();

        void logout();

        void hideProfile();

        /**
         * Returns whether the back press was handled here.
         */
        boolean onBackPressed();

        void restoreState(Bundle savedInstanceState);

        void saveState(Bundle outState);

        void onFieldClicked(ProfileField field);
    }
}
