package com.allenex.eventicious.ui.sessions.list

import android.view.ViewGroup
import androidx.g.c.a.d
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
import com.minyushov.adapter.a_2
import com.minyushov.adapter.f
import ru.ptfrussia.R

/**
 * Holds one favorite callback that every row whose view implements FavoritableView shares.
 */
class SessionsListAdapter<VH, I>(
    private val onFavoriteCheckListener: ResultCallback<SessionItem>
) : f<VH, I>() where VH : RecyclerView.ViewHolder, I : ScheduleItem {

    /**
     * The safe cast gives the callback only to FavoritableView rows and skips every other row
     * type.
     */
    override fun c(holder: VH) {
        super.c(holder)
        (holder.itemView as? FavoritableView)
            ?.onFavoriteChangeListener = onFavoriteCheckListener
    }

    /**
     * Clears what c set, so after d the view holds no reference to this adapter's callback.
     */
    override fun d(holder: VH) {
        super.d(holder)
        (holder.itemView as? FavoritableView)
            ?.onFavoriteChangeListener = null
    }

    class SessionsHeaderFactory : a_2<SessionEventItem, d<SessionEventView>>() {
        /**
         * The four-argument View constructor gets null attributes and 0 for defStyleAttr, so the
         * given style resource is the only default styling.
         */
        override fun b(parent: ViewGroup): d<SessionEventView> =
            d(SessionEventView(parent.context, null, 0, R.style.Eventicious_Sessions_Event))

        override fun a(holder: d<SessionEventView>, item: SessionEventItem) {
            holder.view.setSession(item)
        }
    }

    class SessionsFooterFactory : a_2<SessionFillerItem, d<SessionFillerView>>() {
        override fun b(parent: ViewGroup): d<SessionFillerView> =
            d(SessionFillerView(parent.context, null, 0, R.style.Eventicious_Sessions_Filler))

        override fun a(holder: d<SessionFillerView>, item: SessionFillerItem) {
            holder.view.setSession(item)
        }
    }

    /**
     * Kept abstract because subclasses supply the members of com.minyushov.adapter.a.a_2, as with
     * the two advert classes below.
     */
    abstract class SessionClickListener : a_2<SessionReportItem, d<SessionReportView>>(),
                                            com.minyushov.adapter.a.a_2<SessionReportItem> {

        override fun b(parent: ViewGroup): d<SessionReportView> =
            d(SessionReportView(parent.context, null, 0, R.style.Eventicious_Sessions_Report))

        override fun a(holder: d<SessionReportView>, item: SessionReportItem) {
            holder.view.setSession(item)
        }
    }

    /**
     * Adverts with a background get the image view. Adverts with a logo or title get the text view
     * below.
     */
    abstract class BlockClickListener : a_2<AdvertItemWithBackground, d<SessionAdvertImageView>>(),
                                    com.minyushov.adapter.a.a_2<AdvertItemWithBackground> {

        override fun b(parent: ViewGroup): d<SessionAdvertImageView> =
            d(SessionAdvertImageView(parent.context, null, 0, R.style.Eventicious_Sessions_AdvertImage))

        override fun a(holder: d<SessionAdvertImageView>, item: AdvertItemWithBackground) {
            // Both advert variants bind through the shared AdvertItem type.
            holder.view.setAdvertisement(item as AdvertItem)
        }
    }

    abstract class AdvertisementClickListener : a_2<AdvertItemWithLogoOrTitle, d<SessionAdvertTextView>>(),
                                    com.minyushov.adapter.a.a_2<AdvertItemWithLogoOrTitle> {

        override fun b(parent: ViewGroup): d<SessionAdvertTextView> =
            d(SessionAdvertTextView(parent.context, null, 0, R.style.Eventicious_Sessions_AdvertText))

        override fun a(holder: d<SessionAdvertTextView>, item: AdvertItemWithLogoOrTitle) {
            holder.view.setAdvertisement(item as AdvertItem)
        }
    }
}
