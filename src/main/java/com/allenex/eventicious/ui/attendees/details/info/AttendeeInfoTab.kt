/*
 * Builds the attendee info tab, both its header and its content. createTabView binds a title-only
 * presenter to the TabLayout tab and installs a TabItemView as its custom view. createView takes
 * every dependency from the app component and builds an InfoPresenter for the stored event,
 * attendee and source. It wraps that in a DetailsPresenter together with a new AttendeeProfileView
 * and returns an AttendeeInfoView holding it.
 */
package com.allenex.eventicious.ui.attendees.details.info

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.common.util.createTextBounds
import com.allenex.eventicious.ui.tabs.ComponentTabPresenter
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.ui.tabs.TabItemView
import com.allenex.eventicious.ui.tabs.TabTitle
import com.allenex.eventicious.utils.DeviceUtils
import ru.ptfrussia.R

/**
 * A tab with attendee information ([AttendeeInfoView]).
 *
 */
class AttendeeInfoTab(eventId: Long, attendeeId: Long, source: AttendeeKey.Source) :
        AttendeeDetailsTab(AttendeeDetailsTab.Type.INFO) {

    /**
     * The three constructor values are kept so that each call to createView builds a new
     * InfoPresenter for the same event, attendee and source.
     */
    private val eventId: Long = eventId

    private val attendeeId: Long = attendeeId

    private val source: AttendeeKey.Source = source

    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        // With the Empty badge source, the header shows only the title from createTitle plus the
        // icon set below.
        val presenter = ComponentTabPresenter(createTitle(context), TabComponent.BadgeSource.Empty)

        presenter.attachTab(tab)

        val view = TabItemView(context)
        view.setPresenter(presenter)
        tab.setCustomView(view).setIcon(R.drawable.icon_profile_24)

        return view
    }

    override fun createView(context: Context): View {
        val appComponent = getAppComponent(context)

        val appContext = appComponent.context

        // The device id is read through the application context from the app component, not
        // through the passed view context.
        val deviceId = DeviceUtils.getAndroidId(appContext)

        val attendeeDao = appComponent.database.attendeeDao
        val scheduleDao = appComponent.database.sessionRepository
        val tagDao = appComponent.database.profileDao
        val sessionDao = appComponent.database.sessionRepository
        val favoritesInteractor = appComponent.favorites.favoritesInteractor
        val tracker = appComponent.analytics

        // The 16sp text-size dimension, converted to pixels, is turned into text bounds with the
        // display metrics and handed to InfoPresenter.
        val textStyle = context.resources.displayMetrics.createTextBounds(
                context.resources.getDimensionPixelOffset(R.dimen.text_size_16))

        val infoPresenter = InfoPresenter(eventId, attendeeId, deviceId, source,
                attendeeDao, scheduleDao, tagDao, sessionDao, favoritesInteractor, tracker,
                textStyle, appComponent.appInfo)

        val profileView = AttendeeProfileView(context)
        // InfoPresenter supplies the data, and DetailsPresenter pairs it with a new profile view;
        // that pair becomes the content view's presenter.
        val presenter = DetailsPresenter(infoPresenter, profileView)

        val contentView = AttendeeInfoView(context)
        // This only assigns the presenter; the view attaches itself to it later, in
        // onViewAppeared.
        contentView.presenter = presenter

        return contentView
    }

    /**
     * The same title is used by createTabView for the tab header.
     */
    override fun createTitle(context: Context): TabTitle = TabTitle(context.getString(R.string.common_info))
}
