/*
 * Sends the search screen's three actions to other registration screens: sign-up, picking a found
 * profile and sign-in. Each builds a screen key from info, switched to REGULAR mode and DEFAULT
 * context, and hands it to flow.set.
 */
package com.allenex.eventicious.ui.registration.enummap

import android.content.Context
import android.os.Parcelable

import com.allenex.eventicious.ui.registration.common.AuthInfo
import com.allenex.eventicious.ui.registration.common.AuthUi
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationRouter
import com.allenex.eventicious.ui.registration.profile.FoundProfile
import com.allenex.eventicious.ui.registration.confirm.ConfirmationKey
import com.allenex.eventicious.ui.registration.name2.NameKey
import com.allenex.eventicious.ui.registration.signin.SignInKey

class SearchPresenter(context: Context,
                      info: AuthInfo,
                      private val name: String)
    : BaseRegistrationRouter(context, info), SearchContract.MenuRouterContract {

    override fun onSignUpClick() {
        // Sign-up passes the searched name to the name screen so it can be prefilled.
        val key = NameKey(this.info.withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name)
        flow.set(key)
    }

    override fun onItemClick(name: FoundProfile) {
        val key = ConfirmationKey(info.withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name)
        flow.set(key)
    }

    override fun onSignInClick() {
        // The key now on top of the flow history goes into SignInKey along with info, and the cast
        // throws if that key is not Parcelable.
        val screenKey = flow.history.top<Any>() as Parcelable
        val key = SignInKey(screenKey, info.withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT))
        flow.set(key)
    }
}
