/*
 * Builds the last-name screen with its social sign-ins, all driven by one name presenter. The
 * model gets the current event, registration service, account API, analytics, auth service and a
 * post-auth action mapper. The presenter gets that model, a router and a handler that navigates
 * after sign-in, all carrying this screen's AuthInfo. Only that AuthInfo is parcelled, and equals
 * is not overridden, so two keys are equal only when they are the same object.
 */
package com.allenex.eventicious.ui.registration.name

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.config.SocialSettings
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.theme.ThemeColors
import com.allenex.eventicious.ui.AppServices
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.registration.common.AuthInfo
import com.allenex.eventicious.ui.registration.common.PostAuthActionHandler
import com.allenex.eventicious.ui.registration.common.PostAuthActionMapperImpl
import com.allenex.eventicious.ui.registration.common.PostAuthNavigatorImpl
import com.allenex.eventicious.ui.registration.common.ToolbarPresenter
import com.allenex.eventicious.ui.registration.common.ToolbarStateProvider
import com.allenex.eventicious.ui.registration.social.FacebookLoginPresenter
import com.allenex.eventicious.ui.registration.social.LinkedInLoginPresenter
import com.allenex.eventicious.ui.registration.social.SocialAuthPresenter
import com.allenex.eventicious.ui.registration.social.SocialRegistrationSource
import com.allenex.eventicious.ui.registration.social.VkLoginPresenter

/**
 * The screen where the user types a last name to find the registration, or signs in with a social
 * network the event offers.
 */
class NameKey(private val info: AuthInfo) : Parcelable, Screen {

    override fun createView(context: Context): View {
        val component = getAppComponent(context)
        val events = component.eventsComponent.currentEvent()
        val auth = component.auth

        // The navigator behind the handler gets this screen's AuthInfo, the same one the model and
        // router receive.
        val postAuth = PostAuthActionHandler(PostAuthNavigatorImpl(context, info))
        val model = NameModelImpl(events, auth.registration, component.apiClient.accountApi, component.analytics,
                auth.service, PostAuthActionMapperImpl(events), info)
        // Created first: the Facebook, VK and LinkedIn presenters below need it at construction.
        val presenter = NamePresenterImpl(model, NameRouterImpl(context, info), postAuth)

        // The social networks report their sign-ins to the name presenter.
        val activityHost = AppServices.getServices(context).activityHost
        // The source is built from the current event, and every network presenter shares the same
        // activity host.
        val socialPresenter = SocialAuthPresenter(SocialRegistrationSource(events),
                FacebookLoginPresenter(activityHost, presenter),
                VkLoginPresenter(SocialSettings.vkAppId, activityHost, presenter),
                LinkedInLoginPresenter(activityHost, presenter))

        val view = NameLayout(context)
        view.setPresenter(presenter)
        view.setSocialPresenter(socialPresenter)
        // The toolbar presenter goes to the layout's toolbar view, not to the layout itself.
        view.toolbarView.setPresenter(ToolbarPresenter(ToolbarStateProvider(events, ThemeColors(context), info)))
        return view
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        info.writeToParcel(dest, 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<NameKey> {
            // Reads the AuthInfo back the way writeToParcel wrote it.
            override fun createFromParcel(source: Parcel) = NameKey(AuthInfo.CREATOR.createFromParcel(source))

            override fun newArray(size: Int) = arrayOfNulls<NameKey>(size)
        }
    }
}
