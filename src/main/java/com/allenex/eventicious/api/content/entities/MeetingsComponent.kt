/*
 * An event component type that adds no fields of its own.
 */
package com.allenex.eventicious.api.content.entities

class MeetingsComponent : EventComponent()
