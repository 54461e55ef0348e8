package com.allenex.eventicious.ui.sessions.details.react

import com.allenex.eventicious.api.content.entities.ReactNativeComponent

/**
 * What a React screen of an event needs: the bundle's type and path, its module and the module's
 * initial properties.
 */
data class ReactComponentSettings(
        val eventId: Long,
        val type: ReactNativeComponent.Type,
        val path: String,
        val moduleName: String,
        val props: Map<String, Any?>?)
