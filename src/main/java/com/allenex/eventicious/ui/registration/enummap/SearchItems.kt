/*
 * Builds the rows of the registration profile search list. SearchItem holds the values of one
 * found profile, SearchItemDelegate plugs it into a modular RecyclerView adapter, and
 * SearchItemView draws the names, contact and avatar. areItemsTheSame compares ids only, while
 * areContentsTheSame uses SearchItem.equals. A diff therefore treats a row with the same id but
 * changed fields as an update of that row, not as a removal plus an insertion. Each bind resets
 * all three parts of the row, so a recycled row never keeps values from the item it showed before.
 */
package com.allenex.eventicious.ui.registration.enummap

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.allenex.eventicious.api.mobile.entities.ProfileSearchItem
import com.allenex.eventicious.ui.common.widget.ImageView
import com.squareup.picasso.Picasso

import ru.ptfrussia.R

abstract class SearchItems {

    /**
     * A value holder for one search result, where equals and hashCode both cover all seven
     * properties, so the diff notices a change in any field.
     */
    class SearchItem(val id: String,
                     val firstName: String?,
                     val lastName: String?,
                     val contactInfo: String?,
                     val contactType: ProfileSearchItem.ContactType,
                     val role: ProfileSearchItem.Role,
                     val imageUrl: String?) : com.minyushov.adapter.ModularItem {

        override fun equals(other: Any?) = when {
            other === this -> true
            other !is SearchItem -> false
            else -> listOf(id, firstName, lastName, contactInfo, contactType, role, imageUrl)
                    .zip(with(other) {
                        listOf(id, firstName, lastName, contactInfo, contactType, role, imageUrl)
                    })
                    .all { (a, b) -> a == b }
        }

        override fun hashCode(): Int {
            // Uses the usual 31-multiplier hash over the same seven properties as equals, counting
            // null as 0, so items that are equal always hash alike.
            var result = id.hashCode()
            result = 31 * result + (firstName?.hashCode() ?: 0)
            result = 31 * result + (lastName?.hashCode() ?: 0)
            result = 31 * result + (contactInfo?.hashCode() ?: 0)
            result = 31 * result + contactType.hashCode()
            result = 31 * result + role.hashCode()
            result = 31 * result + (imageUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Item(id=$id, firstName=$firstName, lastName=$lastName, contactInfo=$contactInfo, contactType=$contactType, role=$role, imageUrl=$imageUrl)"
        }
    }

    abstract class SearchItemDelegate : com.minyushov.adapter.AdapterModule<SearchItem, androidx.ext.recyclerview.widget.ViewHolder<SearchItemView>>(),
            com.minyushov.adapter.plugins.ItemClickPlugin<SearchItem> {

        /**
         * Each row gets a new SearchItemView, which sets its own full-width, wrap-height layout
         * params.
         */
        override fun onCreateViewHolder(parent: ViewGroup): androidx.ext.recyclerview.widget.ViewHolder<SearchItemView> =
                androidx.ext.recyclerview.widget.ViewHolder(SearchItemView(parent.context))

        override fun onBindViewHolder(holder: androidx.ext.recyclerview.widget.ViewHolder<SearchItemView>, item: SearchItem) {
            // All three setters run on every bind, and each one either overwrites or hides its
            // part, so nothing from a previously bound item is left behind.
            holder.view.run {
                setContactInfo(item.contactInfo)
                setNames(item.firstName, item.lastName)
                setImage(item.imageUrl)
            }
        }

        override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem)
                = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem)
                = oldItem == newItem
    }

    class SearchItemView constructor(context: Context,
                                     attrs: AttributeSet? = null,
                                     defStyleAttrs: Int = R.attr.listItemStyle) :
            ConstraintLayout(context, attrs, defStyleAttrs) {

        private val firstNameView: TextView
        private val lastNameView: TextView
        private val contactView: TextView
        private val avatarView: ImageView

        private val firstNameSpan: TextAppearanceSpan
        private val lastNameSpan: TextAppearanceSpan

        init {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            inflate(context, R.layout.i_reg_search, this)

            firstNameView = findViewById(R.id.reg_search_item_first_name)
            lastNameView = findViewById(R.id.reg_search_item_last_name)
            contactView = findViewById(R.id.reg_search_item_contact)
            avatarView = findViewById(R.id.reg_search_item_avatar)

            // Both spans are created once per view and reused by every setNames call, and the last
            // name gets the bold appearance.
            firstNameSpan = TextAppearanceSpan(context, R.style.Eventicious_Registration_ListItem_TextAppearance_Title)
            lastNameSpan = TextAppearanceSpan(context, R.style.Eventicious_Registration_ListItem_TextAppearance_Title_Bold)
        }

        fun setNames(first: String?, last: String?) {
            // Below Lollipop the names are set as plain text and visibility is left as it was, so
            // an empty name does not hide its view here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                firstNameView.text = first
                lastNameView.text = last
            } else {
                // From Lollipop on, a null or empty name hides its view; otherwise the span covers
                // the whole string, for example 0 to 4 for "Anna".
                if (first.isNullOrEmpty()) {
                    firstNameView.visibility = View.GONE
                } else {
                    firstNameView.visibility = View.VISIBLE
                    firstNameView.text = SpannableString.valueOf(first).apply {
                        setSpan(firstNameSpan, 0, first.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
                if (last.isNullOrEmpty()) {
                    lastNameView.visibility = View.GONE
                } else {
                    lastNameView.visibility = View.VISIBLE
                    lastNameView.text = SpannableString.valueOf(last).apply {
                        setSpan(lastNameSpan, 0, last.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }

        fun setContactInfo(info: String?) {
            contactView.text = info
            // A null or empty contact hides the view, so the row collapses instead of leaving a
            // blank line.
            contactView.visibility = if (info.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        fun setImage(url: String?) {
            // Cancelling first stops an earlier pending load from landing in this recycled view
            // after the new image has been set.
            Picasso.get().cancelRequest(avatarView)
            if (url.isNullOrEmpty()) {
                avatarView.setImageResource(R.drawable.avatar_default_56)
            } else {
                // The default avatar shows while loading and on failure, and fit() waits until the
                // view has a size, which centerCrop then fills.
                Picasso.get().load(url)
                        .placeholder(R.drawable.avatar_default_56)
                        .error(R.drawable.avatar_default_56)
                        .fit()
                        .centerCrop()
                        .into(avatarView)
            }
        }
    }
}
