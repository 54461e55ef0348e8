/*
 * A navigation key for the menu screen that may carry the key of one earlier screen. It builds the
 * menu view with its presenter, interactor and router. It saves and restores the carried key
 * through a Parcel and compares by that key. The companion helpers collapse a two-screen stack
 * into a single menu key holding the screen that was on top.
 */
package com.allenex.eventicious.ui.menu

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.ui.common.ItemsProvider
import com.allenex.eventicious.ui.common.Screen
import flow.Direction
import flow.Flow
import flow.History

class MenuKey(private val history: Parcelable?) : ItemsProvider, Parcelable, Screen {

    constructor() : this(null)

    override fun getItems() = history?.let(::listOf) ?: emptyList()

    override fun createView(context: Context): View = createView(context, null)

    /**
     * An existing MenuView is reused as is, keeping its presenter; otherwise a new view is wired
     * with a fresh MenuComposer and a MenuRouter given the carried key.
     */
    fun createView(context: Context, view: View?): View = when (view) {
        is MenuView -> view
        else -> {
            val appComponent = context.appComponent
            val interactor = MenuComposer(
                context,
                appComponent.eventsComponent.manager,
                appComponent.authServices.authTokens,
                appComponent.database.profiles,
                appComponent.database.notificationDao,
                appComponent.database.roomSettingsDao,
                appComponent.coreServices,
                appComponent.notificationsManager.display,
                appComponent.analytics
            )
            val router = MenuRouter(context, history)
            MenuView(context).apply { presenter = MenuPresenter(interactor, router) }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Creator reads this single value back with readParcelable, so the write and the read must
        // stay in the same order.
        dest.writeParcelable(history, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MenuKey) {
            return false
        }
        if (history != other.history) {
            return false
        }
        return true
    }

    /**
     * Consistent with equals: keys whose carried values are equal, or both null, get the same
     * hash.
     */
    override fun hashCode(): Int = history?.hashCode() ?: 0

    override fun toString() = "MenuKey(history=$history)"

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MenuKey> = Creator()

        fun replaceTopWithMenu(screenFlow: Flow) {
            val key: Parcelable = screenFlow.history.top()
            screenFlow.setHistory(History.emptyBuilder().push(MenuKey(key)).build(), Direction.REPLACE)
        }

        @JvmStatic
        fun isMenuUnderTop(screenFlow: Flow): Boolean {
            val history = screenFlow.history
            // Index 1 is the entry just below the top. For example, [MenuKey, Session] becomes
            // [MenuKey(Session)] and the call returns true, while a one-entry or three-entry stack
            // is left unchanged.
            return if (history.size() == 2 && history.peek<Any>(1) is MenuKey) {
                replaceTopWithMenu(screenFlow)
                true
            } else {
                false
            }
        }
    }

    class Creator : Parcelable.Creator<MenuKey> {

        override fun createFromParcel(source: Parcel) = MenuKey(source.readParcelable(MenuKey::class.java.classLoader))

        override fun newArray(size: Int) = arrayOfNulls<MenuKey>(size)

    }

}
