/*
 * Lays out the session details screen: a toolbar, a favourite star, a tab strip and a pager. The
 * tabs create pages on demand, the pager removes them when it drops them, and each tab fills its
 * own strip header. The star flips at once and writes the new state in the background. The title
 * and the star state are followed only between attach and detach.
 */
package com.allenex.eventicious.ui.sessions.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.allenex.eventicious.services.favorites.FavoritesController
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

/**
 * A session's details: its title with the favourite star, and its tabs (info, questions,
 * surveys). The title and the star follow the stored session while the view is attached.
 */
class SessionDetailsView(
        context: Context,
        private val title: Observable<String>,
        private val favorite: FavoritesController.AlarmSettings,
        tabs: List<SessionDetailsTab>
) : LinearLayout(context) {

    private val disposables = CompositeDisposable()
    private val toolbar: Toolbar
    private val favoriteView: ImageView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.v_session_details, this)
        toolbar = findViewById(R.id.session_details_toolbar)
        favoriteView = findViewById(R.id.session_details_favorite)
        val tabLayout: TabLayout = findViewById(R.id.session_details_tabs)
        val pages: ViewPager = findViewById(R.id.session_details_pages)

        pages.adapter = object : PagerAdapter() {
            override fun getCount(): Int = tabs.size

            // Each page object is the view itself, since instantiateItem returns the view it
            // added.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                    tabs[position].createContent(container.context).also { container.addView(it) }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        // Linking first creates one strip tab per page, so getTabAt below finds a tab for every
        // index.
        tabLayout.setupWithViewPager(pages)
        tabs.forEachIndexed { index, tab -> tabLayout.getTabAt(index)?.let { tab.createTab(context, it) } }
        // A single tab needs no strip, so the strip is hidden unless there are two or more tabs.
        tabLayout.visibility = if (tabs.size > 1) View.VISIBLE else View.GONE

        favoriteView.setOnClickListener {
            it.isSelected = !it.isSelected
            // The star flips before the write completes; the write runs on the IO scheduler and
            // its errors are discarded.
            favorite.setEnabled(it.isSelected)
                    .subscribeOn(Schedulers.io())
                    .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables.add(title.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ toolbar.title = it }, Functions.emptyConsumer()))
        disposables.add(favorite.observeEnabled().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ favoriteView.isSelected = it }, Functions.emptyConsumer()))
    }

    override fun onDetachedFromWindow() {
        // clear disposes both subscriptions but leaves the container usable, so a later attach can
        // add new ones.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
