/*
 * Holds a React Native component and opens it only when its settings name both a bundle and a
 * module.
 */
package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.ReactNativeComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.react.ReactKey

/**
 * A React Native module of the event, by link or as a downloaded bundle.
 */
class ReactNativeComponentHolder(eventId: Long, component: ReactNativeComponent) : Event2<ReactNativeComponent>(eventId, component) {

    val settings: ReactNativeComponent.Settings? = component.settings

    /**
     * The module's bundle is the first version built for Android; without one, or without a
     * module name, the component opens nothing.
     */
    override val key: Screen?
        get() {
            val settings = settings ?: return null
            // Example: with versions whose android paths are null, "a", "b", the path is "a", and
            // a list with no android path opens nothing.
            val path = settings.versions.firstOrNull { it.android != null }?.android ?: return null
            val module = settings.moduleName ?: return null
            // A missing title becomes an empty string, while componentId passes on as it is, even
            // when null.
            return ReactKey(eventId, componentId, title ?: "", settings.type, path, module, settings.props)
        }
}
