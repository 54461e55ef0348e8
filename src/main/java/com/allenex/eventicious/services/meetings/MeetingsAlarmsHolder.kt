/*
 * Holds a MeetingsAlarmsService, whose interface here declares no members.
 */
package com.allenex.eventicious.services.meetings

class MeetingsAlarmsHolder(private val meetingsAlarmsService: MeetingsAlarmsService) {

    interface MeetingsAlarmsService

}
