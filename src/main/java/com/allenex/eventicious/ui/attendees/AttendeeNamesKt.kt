@file:JvmName("AttendeeNamesKt")

package com.allenex.eventicious.ui.attendees

import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.Profile2

fun Profile2.displayName(): String? = formatName().takeIf { it.isNotEmpty() }

fun Profile2.email(): String? = email

fun Attendee.formatFullName() = joinNames(firstName, lastName)

fun Profile2.formatName() = joinNames(firstName, lastName)

/**
 * Returns "" only when both names are null or empty; otherwise returns whichever name is present,
 * or both joined by one space, e.g. "Ann" and "Lee" give "Ann Lee".
 */
fun joinNames(firstName: String?, lastName: String?): String {
    if (firstName.isNullOrEmpty() || lastName.isNullOrEmpty()) {
        if (firstName.isNullOrEmpty()) {
            return lastName ?: ""
        }
        return firstName
    }
    return "$firstName $lastName"
}

/**
 * Joins the given first and last names, creates a [Spannable] from the joined string
 * and applies the given span to the last name.
 * If the last name is missing [applySpan] applies the given span to the whole name.
 * Spans are applied only on Lollipop and newer.
 *
 * @param spanObj An object implementing a span interface.
 * @param firstName The first name.
 * @param lastName The last name.
 *
 * @return The joined name with the applied span.
 */
fun applySpan(spanObj: Any, firstName: String?, lastName: String?): CharSequence {
    val name = joinNames(firstName, lastName)
    val spannable = SpannableString.valueOf(name)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // With no last name the span covers the whole first name; on an empty result it covers
        // nothing.
        if (lastName.isNullOrEmpty()) {
            spannable.setSpan(spanObj, 0, name.length, SPAN_INCLUSIVE_EXCLUSIVE)
        }
        else {
            // indexOf finds the first match, so when the last name also occurs inside the first
            // name (e.g. "Anna" and "Ann"), the span starts too early. Searching after the
            // separating space would avoid that.
            val lastNameStartIndex = name.indexOf(lastName)
            spannable.setSpan(spanObj, lastNameStartIndex, name.length, SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
    return spannable
}
