/*
 * Navigates from the registration screen either to sign-in or to the name step, using the flow and
 * auth info inherited from BaseRegistrationRouter. Both routes switch the auth info to regular
 * mode and default context before handing it to the next key.
 */
package com.allenex.eventicious.ui.registration.flow

import android.content.Context
import android.os.Parcelable

import com.allenex.eventicious.ui.registration.common.AuthInfo
import com.allenex.eventicious.ui.registration.common.AuthUi
import com.allenex.eventicious.ui.registration.name.NameKey
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationRouter
import com.allenex.eventicious.ui.registration.signin.SignInKey

class RegistrationRouter(
    context: Context,
    info: AuthInfo
) : BaseRegistrationRouter(context, info), RegistrationContract.Navigator {

    /**
     * SignInKey also receives the key currently on top of the history.
     */
    override fun goToSignIn() = flow.set(
        SignInKey(
            flow.history.top<Parcelable>(),
            info.withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)
        )
    )

    override fun goToRegister() = flow.set(
        NameKey(info.withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT))
    )

}
