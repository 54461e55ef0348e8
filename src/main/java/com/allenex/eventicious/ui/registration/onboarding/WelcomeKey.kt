/*
 * Builds the welcome screen from the profile store and the current event, with a navigator for
 * leaving it. The key has no fields, so nothing is parcelled. Every instance is equal and hashCode
 * comes from the class, so any two WelcomeKeys count as the same screen.
 */
package com.allenex.eventicious.ui.registration.onboarding

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen

/**
 * The welcome after signing in, then the event's onboarding text.
 */
class WelcomeKey : Parcelable, Screen {

    override fun createView(context: Context): View {
        val component = getAppComponent(context)
        val model = OnboardingModelImpl(component.database.profiles, component.eventsComponent.currentEvent())
        val presenter = OnboardingPresenterImpl(model, OnboardingNavigatorImpl(context))
        return OnboardingLayout(context).apply { setPresenter(presenter) }
    }

    override fun equals(other: Any?) = other is WelcomeKey

    override fun hashCode() = WelcomeKey::class.java.hashCode()

    override fun describeContents() = 0

    /**
     * Nothing to write; CREATOR builds a new key without reading.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<WelcomeKey> {
            override fun createFromParcel(source: Parcel) = WelcomeKey()

            override fun newArray(size: Int) = arrayOfNulls<WelcomeKey>(size)
        }
    }
}
