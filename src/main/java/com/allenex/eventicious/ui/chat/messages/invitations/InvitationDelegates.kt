package com.allenex.eventicious.ui.chat.messages.invitations

import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.g.c.a.d
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.minyushov.adapter.a_2
import com.minyushov.adapter.g
import ru.ptfrussia.R

/**
 * Invitation chat delegates.
 */
interface InvitationDelegates {

    /**
     * Items compare by their text resource, so two items of the same kind with the same text are
     * treated as equal.
     */
    sealed class InvitationItem(
        @StringRes open val text: Int
    ) : g {

        data class Waiting(
            @StringRes override val text: Int
        ) : InvitationItem(text)

        data class Declined(
            @StringRes override val text: Int
        ) : InvitationItem(text)
    }

    /**
     * Resolves the theme attribute to a concrete theme and wraps the parent context with it, so
     * the view inflates under that theme and then applies the style attribute as its default
     * style.
     */
    abstract class InvitationDelegate<T : InvitationItem>(
        @AttrRes
        private val themeAttr: Int,
        @AttrRes
        private val styleAttr: Int
    ) : a_2<T, d<InvitationView>>() {

        /** {@inheritDoc} */
        override fun b(parent: ViewGroup) = d(
            InvitationView(
                ContextThemeWrapper(parent.context, ThemeAttributes.resolveResourceId(parent.context, themeAttr)),
                null,
                styleAttr
            )
        )

        /** {@inheritDoc} */
        override fun a(holder: d<InvitationView>, item: T) {
            // The item carries a string resource id, not text, so the string is resolved by the
            // view against its themed context.
            holder.a().setText(item.text)
        }

        /** {@inheritDoc} */
        override fun b(oldItem: T, newItem: T) = oldItem == newItem

        /** {@inheritDoc} */
        override fun a(oldItem: T, newItem: T) = true

        /**
         * Waiting items are styled through the waiting theme and style attributes; each subclass
         * binds one item class to its own pair.
         */
        class WaitingDelegate : InvitationDelegate<InvitationItem.Waiting>(R.attr.chatInvitationWaitingTheme, R.attr.chatInvitationWaitingStyle) {

            /** {@inheritDoc} */
            override fun a() = InvitationItem.Waiting::class.java
        }

        class DeclinedDelegate : InvitationDelegate<InvitationItem.Declined>(R.attr.chatInvitationDeclinedTheme, R.attr.chatInvitationDeclinedStyle) {

            /** {@inheritDoc} */
            override fun a() = InvitationItem.Declined::class.java
        }
    }
}
