/*
 * Provides a modular RecyclerView adapter for schedule rows plus the modules that create and bind
 * each row kind. Row views are built in code with a style resource rather than inflated from a
 * layout, and each module binds one item type to one view type. The adapter itself only wires the
 * favorite callback: it is set when a row view attaches and cleared when it detaches, so only rows
 * currently on screen can report favorite toggles.
 */
package com.allenex.eventicious.ui.sessions.list

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.common.validation.ResultCallback
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.allenex.eventicious.ui.sessions.common.data.AdvertItemWithBackground
import com.allenex.eventicious.ui.sessions.common.data.AdvertItemWithLogoOrTitle
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import com.allenex.eventicious.ui.sessions.common.data.SessionEventItem
import com.allenex.eventicious.ui.sessions.common.data.SessionFillerItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import com.allenex.eventicious.ui.sessions.common.views.FavoritableView
import com.allenex.eventicious.ui.sessions.common.views.SessionAdvertImageView
import com.allenex.eventicious.ui.sessions.common.views.SessionAdvertTextView
import com.allenex.eventicious.ui.sessions.common.views.SessionEventView
import com.allenex.eventicious.ui.sessions.common.views.SessionFillerView
import com.allenex.eventicious.ui.sessions.common.views.SessionReportView
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.plugins.ItemClickPlugin
import ru.ptfrussia.R

class SessionsListAdapter<VH, I>(
    private val onFavoriteCheckListener: ResultCallback<SessionItem>
) : ModularAdapter<VH, I>() where VH : RecyclerView.ViewHolder, I : ScheduleItem {

    /**
     * Only item views implementing FavoritableView get the callback; the safe cast turns every
     * other row type into a no-op.
     */
    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        (holder.itemView as? FavoritableView)
            ?.onFavoriteChangeListener = onFavoriteCheckListener
    }

    /**
     * Clears what onViewAttachedToWindow set, so after detaching the view holds no reference to this adapter's callback.
     */
    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        (holder.itemView as? FavoritableView)
            ?.onFavoriteChangeListener = null
    }

    /**
     * Module for SessionEventItem rows, drawn by SessionEventView with the Sessions_Event style.
     */
    class SessionsHeaderFactory : AdapterModule<SessionEventItem, ViewHolder<SessionEventView>>() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<SessionEventView> =
            ViewHolder(SessionEventView(parent.context, null, 0, R.style.Eventicious_Sessions_Event))

        override fun onBindViewHolder(holder: ViewHolder<SessionEventView>, item: SessionEventItem) {
            holder.view.setSession(item)
        }
    }

    /**
     * Module for SessionFillerItem rows, drawn by SessionFillerView with the Sessions_Filler
     * style.
     */
    class SessionsFooterFactory : AdapterModule<SessionFillerItem, ViewHolder<SessionFillerView>>() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<SessionFillerView> =
            ViewHolder(SessionFillerView(parent.context, null, 0, R.style.Eventicious_Sessions_Filler))

        override fun onBindViewHolder(holder: ViewHolder<SessionFillerView>, item: SessionFillerItem) {
            holder.view.setSession(item)
        }
    }

    /**
     * Kept abstract because subclasses supply the members of ItemClickPlugin, as with
     * the two advert classes below.
     */
    abstract class SessionClickListener : AdapterModule<SessionReportItem, ViewHolder<SessionReportView>>(),
                                            ItemClickPlugin<SessionReportItem> {

        /**
         * Report rows use SessionReportView with the Sessions_Report style; the bound item is
         * handed straight to setSession.
         */
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<SessionReportView> =
            ViewHolder(SessionReportView(parent.context, null, 0, R.style.Eventicious_Sessions_Report))

        override fun onBindViewHolder(holder: ViewHolder<SessionReportView>, item: SessionReportItem) {
            holder.view.setSession(item)
        }
    }

    /**
     * Module for advertisements shown with a background image; abstract so a subclass supplies the
     * click handling that ItemClickPlugin requires.
     */
    abstract class BlockClickListener : AdapterModule<AdvertItemWithBackground, ViewHolder<SessionAdvertImageView>>(),
                                    ItemClickPlugin<AdvertItemWithBackground> {

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<SessionAdvertImageView> =
            ViewHolder(SessionAdvertImageView(parent.context, null, 0, R.style.Eventicious_Sessions_AdvertImage))

        override fun onBindViewHolder(holder: ViewHolder<SessionAdvertImageView>, item: AdvertItemWithBackground) {
            // The cast hands the item over as AdvertItem, the type setAdvertisement is called
            // with; an item that is not an AdvertItem would throw ClassCastException here.
            holder.view.setAdvertisement(item as AdvertItem)
        }
    }

    /**
     * Module for advertisements with a logo or title, drawn as text by SessionAdvertTextView; like
     * BlockClickListener, a subclass supplies the click handling.
     */
    abstract class AdvertisementClickListener : AdapterModule<AdvertItemWithLogoOrTitle, ViewHolder<SessionAdvertTextView>>(),
                                    ItemClickPlugin<AdvertItemWithLogoOrTitle> {

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<SessionAdvertTextView> =
            ViewHolder(SessionAdvertTextView(parent.context, null, 0, R.style.Eventicious_Sessions_AdvertText))

        override fun onBindViewHolder(holder: ViewHolder<SessionAdvertTextView>, item: AdvertItemWithLogoOrTitle) {
            // Same cast as the image module, so both advert views receive their item as
            // AdvertItem.
            holder.view.setAdvertisement(item as AdvertItem)
        }
    }
}
