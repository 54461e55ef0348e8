/*
 * Holds one advertisement's schedule timing and display settings as read-only values. It has the
 * same properties as AdvertItemWithLogoOrTitle, so the generated equals tells the two apart by
 * class.
 */
package com.allenex.eventicious.ui.sessions.common.data

import com.allenex.eventicious.db.entities.Advertisement

import java.util.Date

data class AdvertItemWithBackground(
    override val title: String,
    override val startDate: Date,
    override val endDate: Date,
    override val site: String?,
    override val image: String?,
    override val backgroundStyle: Advertisement.BackgroundStyle,
    override val startColor: Int?,
    override val endColor: Int?,
    override val actionOnTap: Advertisement.ActionOnTap,
    override val titleColor: Int?,
    override val showTitle: Boolean,
    override val logo: String?
) : AdvertItem
