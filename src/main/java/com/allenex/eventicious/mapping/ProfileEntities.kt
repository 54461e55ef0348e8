/*
 * Moves attendee profiles between two shapes. An API Profile is copied into a database Profile3,
 * and a stored profile is written back out as a Gson JsonObject, optionally carrying a token.
 */
package com.allenex.eventicious.mapping

import com.google.gson.JsonObject
import com.allenex.eventicious.api.mobile.entities.Profile
import com.allenex.eventicious.db.entities.Profile2
import com.allenex.eventicious.db.entities.Profile3

/**
 * Unlike the other converters, a missing id throws IllegalArgumentException instead of returning
 * null; a missing externalId is stored as 0.
 */
fun toProfileEntity(profile: Profile, eventId: Long): Profile2 =
        Profile3().apply {
            this.id = profile.id ?: throw IllegalArgumentException("Profile ID cannot be empty")
            this.externalId = profile.externalId ?: 0
            this.eventId = eventId
            this.firstName = profile.firstName
            this.lastName = profile.lastName
            this.imageUrl = profile.imageUrl
            this.phone = profile.phone
            this.showPhone = profile.showPhone
            this.email = profile.email
            this.showEmail = profile.showEmail
            this.city = profile.city
            this.company = profile.company
            this.position = profile.position
            this.interests = profile.interests
            this.skills = profile.skills
            this.description = profile.description
            this.vk = profile.vk
            this.facebook = profile.facebook
            this.linkedIn = profile.linkedIn
            this.personalInfo = profile.personalInfo
            this.personalInfoRichText = profile.personalInfoRichText
            this.twitter = profile.twitter
            // The ACL from getAcl() is kept as groups. Neither it nor eventId nor
            // personalInfoRichText is written back by toProfileJson.
            this.groups = profile.getAcl()
        }

/**
 * Gson's addProperty stores a null value as JSON null, so fields that are absent still appear as
 * keys rather than being omitted.
 */
fun toProfileJson(profile: Profile2, token: String?): JsonObject =
        JsonObject().apply {
            addProperty("id", profile.id)
            addProperty("externalId", profile.externalId)
            addProperty("firstName", profile.firstName)
            addProperty("lastName", profile.lastName)
            addProperty("imageUrl", profile.imageUrl)
            addProperty("phone", profile.phone)
            addProperty("showPhone", profile.showPhone)
            addProperty("email", profile.email)
            addProperty("showEmail", profile.showEmail)
            addProperty("city", profile.city)
            addProperty("company", profile.company)
            addProperty("position", profile.position)
            addProperty("interests", profile.interests)
            addProperty("skills", profile.skills)
            addProperty("description", profile.description)
            addProperty("vk", profile.vk)
            addProperty("facebook", profile.facebook)
            addProperty("linkedIn", profile.linkedIn)
            addProperty("personalInfo", profile.personalInfo)
            addProperty("twitter", profile.twitter)

            // A null or empty token leaves the key out entirely, so a receiver sees no "token"
            // property rather than an empty one.
            if (!token.isNullOrEmpty()) {
                addProperty("token", token)
            }
        }
