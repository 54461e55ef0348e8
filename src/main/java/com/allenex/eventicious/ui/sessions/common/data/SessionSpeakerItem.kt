/*
 * Value holder for one speaker shown on a session row; every field may be null.
 */
package com.allenex.eventicious.ui.sessions.common.data

class SessionSpeakerItem(val company: String?, val firstName: String?, val lastName: String?, val image: String?) {
	
	override fun equals(other: Any?) = when {
		this === other -> true
		other is SessionSpeakerItem -> {
			company == other.company && firstName == other.firstName && lastName == other.lastName &&
			image == other.image
		}
		else -> false
	}
	
	/**
	 * Null fields hash as 0 and each step multiplies by 31, so field order matters and equal items
	 * always hash alike.
	 */
	override fun hashCode(): Int {
		var result = company?.hashCode() ?: 0
		result = 31 * result + (firstName?.hashCode() ?: 0)
		result = 31 * result + (lastName?.hashCode() ?: 0)
		result = 31 * result + (image?.hashCode() ?: 0)
		return result
	}
	
	override fun toString(): String {
		return "SessionSpeakerItem(company=$company, firstName=$firstName, lastName=$lastName, image=$image)"
	}
	
}
