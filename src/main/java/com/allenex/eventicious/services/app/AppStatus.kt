package com.allenex.eventicious.services.app

/**
 * The name some callers use for [BadgeService.AppStatus].
 */
typealias AppStatus = BadgeService.AppStatus
