/*
 * Defines one tab of the session details screen. Subclasses supply the page and the title source,
 * and may override the header and the badge. The default header takes the title once and sets the
 * tab text on the main thread, ignoring errors.
 */
package com.allenex.eventicious.ui.sessions.details

import android.content.Context
import android.view.View
import com.allenex.eventicious.ui.tabs.TabComponent
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

/**
 * A tab of the session details screen: its header in the tab strip and its page.
 */
abstract class SessionDetailsTab(val type: Type) {

    enum class Type {
        INFO, QUESTIONS, SURVEYS
    }

    /**
     * Fills the tab's header; by default with the first title of the title source. Returns the
     * header's custom view, if it has one.
     */
    open fun createTab(context: Context, tab: TabLayout.Tab): View? {
        // Only the first title is taken, so the header keeps it even if the source changes later.
        createTitleSource(context).value()
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tab.text = it }, Functions.emptyConsumer())
        return null
    }

    abstract fun createContent(context: Context): View

    abstract fun createTitleSource(context: Context): TabComponent.TabItem

    open fun createBadgeSource(context: Context): TabComponent.BadgeSource = TabComponent.BadgeSource.Empty
}
