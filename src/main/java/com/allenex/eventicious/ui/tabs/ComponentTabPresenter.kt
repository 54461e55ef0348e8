/*
 * Presenter for a single tab that streams a badge onto its TabView and a title onto a
 * TabLayout.Tab, with both subscriptions held in one CompositeDisposable. The badge is read on the
 * io scheduler and delivered on the main thread, while the title has no thread switch. detachView
 * disposes the composite, and a disposed CompositeDisposable disposes anything added later, so
 * subscriptions made after detach do not run.
 */
package com.allenex.eventicious.ui.tabs

import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.ui.tabs.TabComponent.BadgeSource
import com.allenex.eventicious.ui.tabs.TabComponent.TabItem
import com.allenex.eventicious.ui.tabs.TabComponent.TabPresenter
import com.allenex.eventicious.ui.tabs.TabComponent.TabView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class ComponentTabPresenter(
    private val title: TabItem,
    private val badge: BadgeSource
) : TabPresenter {

    private val disposables = CompositeDisposable()
    private var view: TabView? = null

    override fun attachView(view: TabView) {
        this.view = view

        disposables.add(
            badge.value()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { badge -> setBadge(badge) }, Functions.emptyConsumer())
        )
    }

    fun attachTab(tab: TabLayout.Tab) {
        disposables.add(
            title.value()
                .subscribe(TabTitleConsumer(tab), Functions.emptyConsumer())
        )
    }

    private class TabTitleConsumer(private val tab: TabLayout.Tab) : Consumer<CharSequence> {
        override fun accept(title: CharSequence) {
            tab.setText(title)
        }
    }

    override fun detachView() {
        view = null
        disposables.dispose()
    }

    private fun setBadge(newValue: CharSequence) {
        // Values that arrive after detachView are dropped.
        val view = view ?: return

        // While the tab is selected, new badge values are discarded rather than stored, so they do
        // not show up after the tab is left.
        if (view.isSelected()) {
            return
        }
        // An empty value means no badge: the stored value is cleared and the badge hidden.
        if (newValue.isEmpty()) {
            view.badgeValue = null
            view.hideBadge()
        } else {
            view.badgeValue = newValue
            view.showBadge()
        }
    }

    /**
     * The selected argument is ignored and view.isSelected() decides. Selecting the tab clears the
     * stored badge, and leaving it shows the badge again only if a non-empty value is still
     * stored.
     */
    override fun onSelectionChanged(selected: Boolean) {
        view?.apply {
            if (isSelected()) {
                badgeValue = null
                hideBadge()
            } else {
                if (!badgeValue.isNullOrEmpty()) {
                    showBadge()
                }
            }
        }
    }
}
