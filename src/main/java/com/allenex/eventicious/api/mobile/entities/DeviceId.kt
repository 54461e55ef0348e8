/*
 * Carries one non-null application id, exposed to Java as a plain final field.
 */
package com.allenex.eventicious.api.mobile.entities

class DeviceId(@JvmField val applicationId: String)
