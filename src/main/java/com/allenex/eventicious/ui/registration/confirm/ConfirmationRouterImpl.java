/*
 * Navigation for the confirmation screen, built on BaseRegistrationRouter's flow and navigator.
 * Both methods build the next key from the current history top, so the country-code list and the
 * sign-in screen receive the current confirmation key. Sign-in opens in the regular mode with the
 * default auth context.
 */
package com.allenex.eventicious.ui.registration.confirm;

import android.content.Context;

import com.allenex.eventicious.ui.country.CountryCodeScreen;
import com.allenex.eventicious.ui.registration.common.AuthInfo;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationRouter;
import com.allenex.eventicious.ui.registration.signin.SignInKey;

final class ConfirmationRouterImpl extends BaseRegistrationRouter implements ConfirmationContract.ConfirmationRouter {
    ConfirmationRouterImpl(Context context, AuthInfo authInfo) {
        super(context, authInfo);
    }

    @Override
    public void openCountryCodes() {
        CountryCodeScreen countryCodeScreen = new CountryCodeScreen(this.flow.getHistory().top(), new CountryCodeScreen.Options.Defaults());
        this.flow.set(countryCodeScreen);
    }

    @Override
    public void openSignIn() {
        SignInKey signInKey = new SignInKey(this.flow.getHistory().top(),
                this.navigator.withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT));
        this.flow.set(signInKey);
    }
}
