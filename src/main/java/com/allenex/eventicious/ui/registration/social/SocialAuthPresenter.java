/*
 * Connects the social sign-in buttons to three providers and a registration source. attachView
 * stores the view, initializes every provider and subscribes to the available registration types,
 * which toggle each button on the main thread. detachView drops the view, disposes that
 * subscription and releases the providers. A click disables the view, then tells the source and
 * the matching provider to start a login. Activity results go to all three providers, and only a
 * cancelled result enables the view again.
 */
package com.allenex.eventicious.ui.registration.social;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.eventicious.api.content.entities.ProfileComponent.RegistrationType;
import com.allenex.eventicious.ui.registration.social.SocialAuthContract.RegistrationSource;
import com.allenex.eventicious.ui.registration.social.SocialAuthContract.View2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The social registration list presenter.
 */
public final class SocialAuthPresenter implements SocialAuthContract.Presenter {

    @NonNull
    private final CompositeDisposable disposables = new CompositeDisposable();

    @NonNull
    private final RegistrationSource registrationSource;

    @NonNull
    private final SocialProvider facebookProvider;

    @NonNull
    private final SocialProvider vkontakteProvider;

    @NonNull
    private final SocialProvider linkedInProvider;

    @Nullable
    private View2 view;

    /**
     * Creates presenter.
     *
     * @param registrationSource used to retrieve available social network types.
     * @param facebookProvider the Facebook provider.
     * @param vkontakteProvider the Vkontakte provider.
     * @param linkedInProvider the LinkedIn provider.
     */
    public SocialAuthPresenter(@NonNull final RegistrationSource registrationSource,
                               @NonNull final SocialProvider facebookProvider,
                               @NonNull final SocialProvider vkontakteProvider,
                               @NonNull final SocialProvider linkedInProvider) {
        this.registrationSource = registrationSource;
        this.facebookProvider = facebookProvider;
        this.vkontakteProvider = vkontakteProvider;
        this.linkedInProvider = linkedInProvider;
    }

    @Override
    public void attachView(@NonNull final View2 view) {
        this.view = view;

        facebookProvider.init();
        vkontakteProvider.init();
        linkedInProvider.init();

        // The lambda captures the view passed in here, not the field, so it stays non-null for
        // each update until detachView disposes the subscription.
        disposables.add(registrationSource
            .getRegistrationTypes()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(types -> updateButtons(view, types)));
    }

    private static void updateButtons(@NonNull final View2 view,
                                      @NonNull final Set<RegistrationType> types) {

        view.setFacebookButtonVisible(types.contains(RegistrationType.FACEBOOK));
        view.setVkontakteButtonVisible(types.contains(RegistrationType.VK));
        view.setLinkedInButtonVisible(types.contains(RegistrationType.LINKED_IN));
        // The list is shown only if at least one of the three types is present. For example, {VK}
        // shows just the Vkontakte button and the list, while an empty set hides them all.
        view.setViewVisible(!Collections.disjoint(types, EnumSet.of(
                RegistrationType.FACEBOOK, RegistrationType.VK, RegistrationType.LINKED_IN)));
    }

    @Override
    public void detachView() {
        // Cleared first, so later clicks or results skip the view calls.
        view = null;

        disposables.clear();
        facebookProvider.release();
        vkontakteProvider.release();
        linkedInProvider.release();
    }

    @Override
    public void onFacebookClick() {
        // The view may already be detached; the login still starts without it.
        if (view != null) {
            view.setEnabled(false);
        }

        registrationSource.startFacebookLogin();
        facebookProvider.startLogin();
    }

    @Override
    public void onVkontakteClick() {
        if (view != null) {
            view.setEnabled(false);
        }

        registrationSource.startVkontakteLogin();
        vkontakteProvider.startLogin();
    }

    @Override
    public void onLinkedInClick() {
        if (view != null) {
            view.setEnabled(false);
        }

        registrationSource.startLinkedInLogin();
        linkedInProvider.startLogin();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 @Nullable final Intent data) {

        facebookProvider.onActivityResult(requestCode, resultCode, data);
        vkontakteProvider.onActivityResult(requestCode, resultCode, data);
        linkedInProvider.onActivityResult(requestCode, resultCode, data);

        // Each provider sees every result. Any result other than RESULT_CANCELED leaves the
        // buttons disabled.
        if (resultCode == Activity.RESULT_CANCELED && view != null) {
            view.setEnabled(true);
        }
    }
}
