/*
 * Marks the speakers component, adding nothing to EventComponent's state or behaviour.
 */
package com.allenex.eventicious.api.content.entities

class SpeakersComponent : EventComponent()
