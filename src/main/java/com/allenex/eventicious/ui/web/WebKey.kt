/*
 * Describes a web screen as a navigation key holding a resource, an environment, an optional
 * component id shown as its title, and a link-handling policy. createView builds a WebViewModel, a
 * WebNavigator and an AuthInteractor routed as a WEBVIEW source, and joins them in a WebPresenter.
 * It then hands that presenter, the environment and the policy to a new WebScreenView. The key is
 * written to a Parcel and rebuilt from it field by field in a fixed order.
 */
package com.allenex.eventicious.ui.web

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.Titled
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.ui.registration.common.AuthInteractor
import com.allenex.eventicious.ui.registration.common.AuthSource
import com.allenex.eventicious.ui.registration.common.SourceAuthRouter
import com.allenex.eventicious.ui.web.componentmap.WebResource
import java.util.Objects

@TypeMarker
class WebKey constructor(
    private val componentId: String? = null,
    private val resource: WebResource,
    private val environment: WebEnvironment,
    private val linksHandlingPolicy: WebViewNavigation = WebViewNavigation.defaultNavigation()
) : Parcelable, Titled, Screen {

    override val title: String?
        get() = componentId

    /**
     * This constructor is for callers without a title or custom policy. It passes null and the
     * default navigation explicitly.
     */
    constructor(resource: WebResource, environment: WebEnvironment) : this(null, resource, environment, WebViewNavigation.defaultNavigation())

    override fun createView(context: Context): View {
        val appComponent = getAppComponent(context)
        val interactor = AuthInteractor(
            appComponent.eventsComponent.sessionService,
            appComponent.database.profiles,
            appComponent.database.notificationDao,
            SourceAuthRouter(context, AuthSource.WEBVIEW)
        )
        val model = WebViewModel(context, resource, environment)
        val navigator = WebNavigator(context)
        val presenter = WebPresenter(model, navigator, interactor)
        val webView = WebScreenView(context)
        webView.presenter = presenter
        webView.environment = environment
        webView.setLinksHandlingPolicy(linksHandlingPolicy)
        return webView
    }

    /**
     * Only environment and resource take part in equality. Two keys that differ only in
     * componentId or linksHandlingPolicy therefore compare equal, and hashCode hashes the same two
     * fields to match.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val webKey = o as WebKey
        return environment == webKey.environment &&
                resource == webKey.resource
    }

    override fun hashCode(): Int {
        return Objects.hash(resource, environment)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "WebKey(componentId=$title, resource=$resource, environment=$environment, linksHandlingPolicy=$linksHandlingPolicy)"
    }

    /**
     * The write order (id, resource, environment name, policy) must match the reads in
     * createFromParcel. The environment is stored by enum name, so renaming a WebEnvironment
     * constant stops saved keys from restoring.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(componentId)
        parcel.writeParcelable(resource, flags)
        parcel.writeString(environment.name)
        parcel.writeParcelable(linksHandlingPolicy, flags)
    }

    internal class WebKeyCreator : Parcelable.Creator<WebKey> {

        override fun createFromParcel(parcel: Parcel): WebKey {
            // Values are read in the same order they were written. valueOf throws if the stored
            // name matches no WebEnvironment constant, and the !! checks throw if a parcelable
            // comes back null.
            return WebKey(
                parcel.readString(),
                parcel.readParcelable<WebResource>(WebKey::class.java.classLoader)!!,
                WebEnvironment.valueOf(parcel.readString()!!),
                parcel.readParcelable<WebViewNavigation>(WebKey::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<WebKey?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WebKey> = WebKeyCreator()
    }

}
