package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.ReactNativeComponent

/**
 * A React Native module of the event, by link or as a downloaded bundle.
 */
class ReactNativeComponentHolder(eventId: Long, component: ReactNativeComponent) : Event2<ReactNativeComponent>(eventId, component) {

    val settings: ReactNativeComponent.Settings? = component.settings
}
