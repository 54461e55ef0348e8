/*
 * Defines the fields an advertisement entry in the schedule shares, adding link, image,
 * background, gradient colors, tap action and title or logo display.
 */
package com.allenex.eventicious.ui.sessions.common.data

import com.allenex.eventicious.db.entities.Advertisement

interface AdvertItem : ScheduleItem {
    val site: String?
    val image: String?
    val backgroundStyle: Advertisement.BackgroundStyle
    val startColor: Int?
    val endColor: Int?
    val actionOnTap: Advertisement.ActionOnTap
    val titleColor: Int?
    val showTitle: Boolean
    val logo: String?
}
