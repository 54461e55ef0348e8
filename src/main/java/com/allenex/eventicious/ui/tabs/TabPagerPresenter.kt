/*
 * Base presenter for a tabbed pager. Subclasses call onTabsUpdated with the current tabs, and it
 * hands them to the view and chooses between the tab strip and a single title. The back action
 * opens the menu through the router.
 */
package com.allenex.eventicious.ui.tabs

import android.content.Context
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

open class TabPagerPresenter(
    protected val context: Context,
    protected val model: PagerContract.Model,
    private val router: PagerContract.Router
) : PagerContract.PagerPresenter {

    /**
     * Holds only the title subscription of a single tab; it is cleared on every update and on
     * detach, and it stays usable afterwards.
     */
    private val disposables = CompositeDisposable()
    private var view: PagerContract.PagerContractView? = null

    override fun attach(view: PagerContract.PagerContractView) {
        this.view = view
    }

    override fun detach() {
        disposables.clear()
        view = null
    }

    override fun onBackClicked() {
        router.openMenu()
    }

    protected fun onTabsUpdated(tabs: List<TabComponent>) {
        // Nothing happens without an attached view, and tabs sent before attach are not replayed
        // later.
        view?.apply {
            setTabs(tabs)

            // Clearing first stops the title stream of a previous single tab from overwriting the
            // new state.
            disposables.clear()
            // Example: 3 tabs show the strip and no title, 1 tab hides the strip and shows that
            // tab's title, and 0 tabs hide both.
            if (tabs.size > 1) {
                showTabs()
                hideTitle()
            } else {
                hideTabs()

                if (tabs.isEmpty()) {
                    hideTitle()
                } else {
                    disposables.add(
                        Single.just(tabs[0])
                            .flatMapObservable { tab -> tab.createTitle(context).value() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(TitleConsumer(this))
                    )
                }
            }
        }
    }

    private class TitleConsumer(private val view: PagerContract.PagerContractView) : Consumer<CharSequence> {
        override fun accept(title: CharSequence) {
            view.showTitle(title)
        }
    }
}
