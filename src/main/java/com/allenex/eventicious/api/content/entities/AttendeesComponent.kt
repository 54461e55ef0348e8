/*
 * Event component registered under type "Attendees", adding no fields to EventComponent's shared
 * ones.
 */
package com.allenex.eventicious.api.content.entities

class AttendeesComponent : EventComponent()
