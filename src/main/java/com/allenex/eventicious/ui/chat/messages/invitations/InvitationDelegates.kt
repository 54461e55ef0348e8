/*
 * Renders two kinds of chat invitation rows, waiting and declined, through adapter modules that
 * share one base delegate. Each item carries only a string resource id. The base delegate builds
 * an InvitationView with its own theme and style and binds the item's text. Each concrete delegate
 * supplies its pair of theme attributes and the item class it handles.
 */
package com.allenex.eventicious.ui.chat.messages.invitations

import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R

/**
 * Invitation chat delegates.
 */
interface InvitationDelegates {

    sealed class InvitationItem(
        @StringRes open val text: Int
    ) : ModularItem {

        data class Waiting(
            @StringRes override val text: Int
        ) : InvitationItem(text)

        data class Declined(
            @StringRes override val text: Int
        ) : InvitationItem(text)
    }

    /**
     * Resolves themeAttr against the parent's theme to wrap the context, so each kind of row can
     * get its own theme, and passes styleAttr as the view's default style attribute.
     * areItemsTheSame is always true, so diffing relies only on areContentsTheSame, which for
     * these data classes compares the text resource id.
     */
    abstract class InvitationDelegate<T : InvitationItem>(
        @AttrRes
        private val themeAttr: Int,
        @AttrRes
        private val styleAttr: Int
    ) : AdapterModule<T, ViewHolder<InvitationView>>() {

        /** {@inheritDoc} */
        override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
            InvitationView(
                ContextThemeWrapper(parent.context, ThemeAttributes.resolveResourceId(parent.context, themeAttr)),
                null,
                styleAttr
            )
        )

        /** {@inheritDoc} */
        override fun onBindViewHolder(holder: ViewHolder<InvitationView>, item: T) {
            holder.view.setText(item.text)
        }

        /** {@inheritDoc} */
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        /** {@inheritDoc} */
        override fun areItemsTheSame(oldItem: T, newItem: T) = true

        class WaitingDelegate : InvitationDelegate<InvitationItem.Waiting>(R.attr.chatInvitationWaitingTheme, R.attr.chatInvitationWaitingStyle) {

            /** {@inheritDoc} */
            override fun getItemClass() = InvitationItem.Waiting::class.java
        }

        class DeclinedDelegate : InvitationDelegate<InvitationItem.Declined>(R.attr.chatInvitationDeclinedTheme, R.attr.chatInvitationDeclinedStyle) {

            /** {@inheritDoc} */
            override fun getItemClass() = InvitationItem.Declined::class.java
        }
    }
}
