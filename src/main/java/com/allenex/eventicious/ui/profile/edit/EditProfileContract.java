/*
 * Defines the four roles of the profile editing screen: a view that renders sections, errors,
 * progress and the country code and emits field edits; a model that loads the profile, tracks
 * edits and saves them through Rx streams; a router for navigation, links and dialogs; and a
 * presenter that binds them. The presenter gets its view through attachView and lets go of it in
 * detachView. Its saveState and restoreState carry screen state in Android Bundles across
 * recreation.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.os.Bundle;

import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.ui.profile.summary.ProfileSummary;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileStorage;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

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
         * Receives whether the toolbar navigation shows.
         */
        void setLoading(boolean loading);

        /**
         * Emits a field each time the user changes its value.
         */
        Observable<ProfileField> fieldChanges();

        void showError(int res);

        void showProgress();

        void hideKeyboard();

        void showCountry(PhoneValue country);

        void showItems(List<com.minyushov.adapter.ModularItem> sections);

        /**
         * Receives the completion percent.
         */
        void showTitle(int percent);
        void showSaved();

        void close();
    }

    /**
     * Интерфейс модели
     */
    interface Model {
        EditProfileKey.Mode getMode();
        boolean hasUnsavedChanges();
        Observable<String> observeTitle();

        /**
         * Сохраняет профиль
         * @return Поток завершения операции
         */
        Completable save();
        /**
         * Completes when logout for the current event completes.
         */
        Completable syncProfile();
        Single<List<ProfileCategory>> loadSections();
        Single<ProfileSummary> observeSummary();
        Single<PhoneValue> observeCountry();
        void setCountryCode(PhoneValue country);
        /**
         * In the model implementation, returns the dependent steps registered for the phone and
         * email keys by the last loadSections run, and an empty list for any other field or before
         * any load.
         */
        List<CompletionStep> sectionsFor(ProfileField field);

        /**
         * Exposes the edit storage so it can be kept across recreation; setState swaps the whole
         * object that later loads, checks and saves read.
         */
        ProfileStorage getState();
        void setState(ProfileStorage state);
        Tracker getAnalytics();
    }

    /**
     * Интерфейс роутера
     */
    interface Router {
        void openCountryCode();

        void showDialog(String title, String text);

        void goBack();

        void openSettings();

        void openUrl(String url);

        void showMap();

        void close();
    }

    /**
     * Интерфейс презентера
     */
    interface Presenter {
        void attachView(View2 view);

        void detachView();

        void save();

        void openCountryCode();

        void logout();

        void discardChanges();

        boolean onBackPressed();

        void restoreState(Bundle savedInstanceState);

        void saveState(Bundle outState);

        void onFieldClick(ProfileField field);
    }
}
