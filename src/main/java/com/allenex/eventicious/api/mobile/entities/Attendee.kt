/*
 * Holds one attendee record as received from the attendees endpoint, with every field nullable and
 * the three flags read through accessors that default to false.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

data class Attendee(
	private val id: String? = null,
	val attendeeId: Long? = null,
	val eventId: Long? = null,
	@Expose(serialize = false) private val deleted: Boolean? = null,
	private val refused: Boolean? = null,
	private val authorized: Boolean? = null,
	@JsonAdapter(DateAdapter::class) val updatedAt: Date? = null,
	val firstName: String? = null,
	val lastName: String? = null,
	val company: String? = null,
	val position: String? = null,
	val phone: String? = null,
	val email: String? = null,
	val skills: String? = null,
	val interests: String? = null,
	val locale: String? = null,
	val role: String? = null,
	val description: String? = null,
	val thumbnail: String? = null,
	val image: String? = null,
	val originalImage: String? = null,
	val facebook: String? = null,
	val twitter: String? = null,
	val vk: String? = null,
	val linkedin: String? = null
) {

	/**
	 * Joins attendeeId and locale with a dash, and a null part prints as null, so id 42 with no
	 * locale gives 42-null.
	 */
	fun getAttendeeKey() = "$attendeeId-$locale"

	/**
	 * The flags are private and nullable, and a missing value reads as false.
	 */
	fun isAuthorized() = authorized ?: false

	fun isRefused() = refused ?: false

	fun isDeleted() = deleted ?: false
}
