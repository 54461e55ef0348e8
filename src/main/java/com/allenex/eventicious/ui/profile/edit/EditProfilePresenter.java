/*
 * Drives the edit-profile screen. On attach it loads the profile categories, keeps the raw list
 * for completion scoring, flattens it into adapter rows and shows them, and it also listens for
 * country picks, completion-percent updates and field edits. Each field edit runs the completion
 * steps the model returns for that field and then recomputes the percentage, which reaches the
 * view title through a behavior relay. Button rows are dispatched by key to logout, summary
 * dialog, settings or a policy link, while save, logout and state restore go through the model and
 * report back to the view or router.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Pair;

import com.google.gson.JsonParser;
import com.allenex.eventicious.api.exception.NetworkException;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.ui.profile.summary.ProfileSummary;
import com.allenex.eventicious.ui.profile.edit.adapters.FieldItemFactory;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileStorage;
import com.allenex.eventicious.ui.registration.common.AuthUi;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ru.ptfrussia.R;

final class EditProfilePresenter implements EditProfileContract.Presenter {

    private final EditProfileContract.Model model;
    private final EditProfileContract.Router router;
    private final AuthUi.AuthFlow authUi;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A behavior relay replays the latest percent to a subscriber that attaches later, so a
     * reattached view still gets the last value.
     */
    private final com.jakewharton.rxrelay2.Relay<Integer> progressRelay = com.jakewharton.rxrelay2.BehaviorRelay.create();

    private EditProfileContract.View2 view;
    /**
     * Raw categories from the last load, later replaced by the list that ProfileCompletion has
     * labelled; refreshProgress reads it.
     */
    private AtomicReference<List<ProfileCategory>> items = new AtomicReference<>();

    EditProfilePresenter(
            EditProfileContract.Model model,
            EditProfileContract.Router router,
            AuthUi.AuthFlow authUi) {
        this.model = model;
        this.router = router;
        this.authUi = authUi;
    }

    /**
     * Subscriptions are collected in disposables so detachView cancels them. The raw list is
     * stored before the row mapping, so refreshProgress, called from onItemsUpdated on the main
     * thread, scores the same categories that are about to be shown. A failed load leaves the
     * screen for the menu.
     */
    @Override
    public void attachView(EditProfileContract.View2 view2) {
        view = view2;
        view.setLoading(model.getMode() == EditProfileKey.Mode.MENU);

        disposables.add(model.loadSections()
                .doOnSuccess(trigger -> items.set(trigger))
                .compose(new FieldListTransformer(new FieldItemFactory()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(items -> onItemsUpdated(items))
                .subscribe(view::showItems, error -> onLoadFailed(error)));

        disposables.add(model.observeCountry()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(country -> onFieldSelected(country)));

        disposables.add(progressRelay
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showTitle));

        disposables.add(view.fieldChanges()
                .subscribe(f -> applyChanges(f)));
    }

    private void onItemsUpdated(List<com.minyushov.adapter.ModularItem> items) {
        refreshProgress();
    }

    private void onLoadFailed(Throwable error) {
        router.showMap();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * Returns true to consume back when the model holds unsaved changes, after asking the view to
     * confirm discarding them; otherwise back proceeds normally.
     */
    @Override
    public boolean onBackPressed() {
        if (model.hasUnsavedChanges()) {
            if(view != null) {
                view.showSaved();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The model decides which completion steps depend on this field; each one is updated before
     * the percentage is recomputed.
     */
    private void applyChanges(ProfileField field) {
        for (CompletionStep step : model.sectionsFor(field)) {
            step.update();
        }
        refreshProgress();
    }

    /**
     * compute returns the percent together with the same category list after its labels are
     * rewritten. The stored list is replaced only when the percent is nonzero; with no category
     * filled the percent is 0 and the list stays as it was.
     */
    private void refreshProgress() {
        Pair<Integer, List<ProfileCategory>> percent =
                new ProfileCompletion().compute(items.get());

        progressRelay.accept(percent.first);

        if (percent.first != 0) items.set(percent.second);
    }

    /**
     * The field key names a button action, and keys with no matching action are ignored. LOGOUT
     * only shows the confirmation dialog; the logout itself runs later from the view's confirm
     * handler.
     */
    @Override
    public void onFieldClick(ProfileField field) {
        EditProfileModel.ButtonAction action = EditProfileModel.ButtonAction.fromName(field.getKey());
        if (action == null) return;

        switch (action) {
            case LOGOUT:
                if (view != null) view.close();
                break;

            case EDIT:
                // This subscription is not added to disposables, so detachView does not cancel it.
                model.observeSummary()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> onSummaryClicked(data));
                break;

            case HIDE:
                router.openSettings();
                break;

            // The policy address comes from the model's title stream and opens in the web screen.
            case POLICY:
                disposables.add(model.observeTitle()
                        .subscribe(title -> router.openUrl(title)));
                break;
        }
    }

    private void onSummaryClicked(ProfileSummary data) {
        router.showDialog(data.getTitle(), data.getText());
    }

    @Override
    public void openCountryCode() {
        router.openCountryCode();
    }

    @Override
    public void saveState(Bundle info) {
        // The pending changes are stored as JSON text under "changes". restoreState parses that same key
        // back.
        info.putString("changes", model.getState().getGson().toString());
    }

    @Override
    public void restoreState(Bundle info) {
        model.setState(new ProfileStorage(
                new JsonParser().parse(info.getString("changes")).getAsJsonObject()));
    }

    /**
     * The returned disposable is not kept, so detachView does not stop a save in progress.
     * Progress is shown on subscribe; on success the view re-enables the apply button and the
     * router pops the screen.
     */
    @SuppressLint("CheckResult")
    @Override
    public void save() {
        model.save()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((Consumer<Disposable>) d -> showLoading(d))
                .subscribe(() -> onSaveComplete(), e -> showError(e));
    }

    private void showLoading(Disposable disp) {
        if (view != null) view.showProgress();
    }

    private void onSaveComplete() {
        if (view != null) {
            view.hideKeyboard();
            router.close();
        }
    }

    /**
     * Network failures and invalid fields get their own messages, with InvalidFieldException
     * carrying its own string resource; anything else shows the generic API error. The apply
     * button is re-enabled first whenever a view exists.
     */
    private void showError(Throwable error) {
        Logger2.warn("EditProfilePresenter", "Failed to update profile: %s", error);

        if (view == null) return;

        view.hideKeyboard();

        if (error instanceof NetworkException) {
            view.showError(R.string.error_network);
        } else if (error instanceof InvalidFieldException) {
            view.showError(InvalidFieldException.class.cast(error).messageRes);
        } else {
            view.showError(R.string.error_api);
        }
    }

    /**
     * Syncs the profile first, recording the logout event when that sync is subscribed, and starts
     * the auth flow only after the sync completes.
     */
    @Override
    public void logout() {
        disposables.add(model.syncProfile()
                .doOnSubscribe((Consumer<Disposable>) d -> markSaving(d))
                .andThen(authUi.authenticate())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe());
    }

    private void markSaving(Disposable d) {
        model.getAnalytics().onLogout();
    }

    @Override
    public void discardChanges() {
        router.goBack();
    }

    /**
     * The parameter shadows the model field, so the model is reached through this.model.
     */
    private void onFieldSelected(PhoneValue model) {
        this.model.setCountryCode(model);
        if (view != null) view.showCountry(model);
    }

    /**
     * Flattens categories into adapter rows: a header row for each category, followed by one row
     * per field. For example, categories with 3 and 2 fields give 7 rows.
     */
    private static final class FieldListTransformer
            implements SingleTransformer<List<ProfileCategory>, List<com.minyushov.adapter.ModularItem>> {

        private final FieldItemFactory mapper;

        private FieldListTransformer(FieldItemFactory mapper) {
            this.mapper = mapper;
        }

        @Override
        public SingleSource<List<com.minyushov.adapter.ModularItem>> apply(Single<List<ProfileCategory>> source) {
            return source.map(fields -> toRows(fields));
        }

        private List<com.minyushov.adapter.ModularItem> toRows(List<ProfileCategory> source) {
            List<com.minyushov.adapter.ModularItem> items = new LinkedList<>();

            for (ProfileCategory cat : source) {
                items.add(mapper.createCategoryItem(cat));

                for (ProfileField field : cat.getFields()) {
                    items.add(mapper.createItem(field));
                }
            }

            return items;
        }
    }
}
