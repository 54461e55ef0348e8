/*
 * Wraps SharedPreferences with typed get and put calls against two kinds of store: one shared file
 * for app-wide state and a separate file for each event id. Every write opens an editor and
 * applies it, so later reads see the change at once while the disk write happens in the
 * background. The eventId overloads just forward to the event methods.
 */
package com.allenex.eventicious.services

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

class Preferences(private val context: Context) {
    /**
     * App-wide values live in the file eventicious-state, private to this app.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("eventicious-state", Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    fun putString(key: String, value: String?) {
        val editor = preferences.edit()
        editor.putString(key, value)
        // apply returns without waiting for the disk write, so a caller cannot learn here whether
        // persisting failed.
        editor.apply()
    }

    fun getStringSet(key: String): Set<String> {
        // A missing key reads as an empty set rather than null.
        return preferences.getStringSet(key, null) ?: emptySet()

    }

    fun putStringSet(key: String, values: Set<String>?) {
        val editor = preferences.edit()
        editor.putStringSet(key, values)
        editor.apply()
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return preferences.getLong(key, defaultValue)
    }

    fun putLong(key: String, value: Long) {
        val editor = preferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun remove(key: String) {
        val editor = preferences.edit()
        editor.remove(key)
        editor.apply()
    }

    fun getEventString(eventId: Long, key: String, defaultValue: String?): String? {
        // Each call looks up the event store by name rather than keeping a reference to it.
        val eventPreferences = getEventPreferences(eventId)
        return eventPreferences.getString(key, defaultValue)
    }

    fun putEventString(eventId: Long, key: String, value: String?) {
        val editor = getEventPreferences(eventId).edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun getEventLong(eventId: Long, key: String, defaultValue: Long): Long {
        val eventPreferences = getEventPreferences(eventId)
        return eventPreferences.getLong(key, defaultValue)
    }

    fun putEventLong(eventId: Long, key: String, value: Long) {
        val editor = getEventPreferences(eventId).edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun getEventBoolean(eventId: Long, key: String, defaultValue: Boolean): Boolean {
        val eventPreferences = getEventPreferences(eventId)
        return eventPreferences.getBoolean(key, defaultValue)
    }

    fun putEventBoolean(eventId: Long, key: String, value: Boolean) {
        val editor = getEventPreferences(eventId).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * Removes the key only from this event's store; the app-wide file is untouched.
     */
    fun removeEventValue(eventId: Long, key: String) {
        val editor = getEventPreferences(eventId).edit()
        editor.remove(key)
        editor.apply()
    }

    // The per-event values under the names most callers use.

    fun getString(eventId: Long, key: String, defaultValue: String?): String? = getEventString(eventId, key, defaultValue)

    /**
     * These overloads differ from the app-wide ones only by the leading Long, so leaving out
     * eventId targets the shared file instead of the event's.
     */
    fun putString(eventId: Long, key: String, value: String?) = putEventString(eventId, key, value)

    fun getLong(eventId: Long, key: String, defaultValue: Long): Long = getEventLong(eventId, key, defaultValue)

    fun putLong(eventId: Long, key: String, value: Long) = putEventLong(eventId, key, value)

    fun getBoolean(eventId: Long, key: String, defaultValue: Boolean): Boolean = getEventBoolean(eventId, key, defaultValue)

    fun putBoolean(eventId: Long, key: String, value: Boolean) = putEventBoolean(eventId, key, value)

    private fun getEventPreferences(eventId: Long): SharedPreferences {
        // eventId 7 gives the file name event-7-state; Locale.US keeps the digits ASCII whatever
        // the device locale, so the same id always maps to the same file.
        val preferencesName = String.format(Locale.US, "event-%d-state", eventId)
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    }
}
