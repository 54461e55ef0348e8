/*
 * Keeps the set of notification tags in memory and mirrors it to preferences as JSON, under one
 * lock on the store object. Each mutating method changes the set and calls saveTags only when
 * something changed. saveTags writes the JSON and then pushes the set to tagsUpdates. Tags are
 * loaded once, at construction.
 */
package com.allenex.eventicious.services.notifications

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxrelay2.PublishRelay
import com.allenex.eventicious.logging.debug
import com.allenex.eventicious.logging.warn
import com.allenex.eventicious.services.Preferences
import io.reactivex.Observable
import java.util.Collections

internal class PreferenceTagStore(private val preferencesManager: Preferences) : TagStore {

    private companion object {
        const val LOG_TAG = "NotificationTagStore"

        const val TAGS_KEY = "notification_tags"
    }

    private class TagSetTypeToken : TypeToken<Set<NotificationTag>>()

    private val _tags = mutableSetOf<NotificationTag>()

    /**
     * A PublishRelay replays nothing, so the emission from loadTags during init reaches no
     * subscriber. Subscribers see only later saves.
     */
    private val _tagsSource = PublishRelay.create<Collection<NotificationTag>>()

    override val tagsUpdates: Observable<Collection<NotificationTag>> = _tagsSource

    init {
        loadTags()
    }

    /**
     * The result is a read-only view over the live set, not a copy, so it reflects later changes.
     */
    override val tags: Collection<NotificationTag>
        get() {
            synchronized(this) {
                return Collections.unmodifiableSet(_tags)
            }
        }

    override fun addTag(tag: NotificationTag) {
        synchronized(this) {
            if (!_tags.contains(tag)) {
                _tags.add(tag)
                saveTags(_tags)
            }
        }
    }

    override fun addTags(tags: Collection<NotificationTag>) {
        synchronized(this) {
            // An empty or already-contained collection skips the save. Otherwise one save covers
            // all the added tags.
            if (!_tags.containsAll(tags)) {
                _tags.addAll(tags)
                saveTags(_tags)
            }
        }
    }

    override fun removeTag(tag: NotificationTag) {
        synchronized(this) {
            if (_tags.contains(tag)) {
                _tags.remove(tag)
                saveTags(_tags)
            }
        }
    }

    /**
     * Removes every tag whose matches(regex) holds, except newTag itself, then adds newTag if it
     * is absent and saves once. Example: with tags a1, a2 and b, regex "a.*" and newTag a3, a1 and
     * a2 are removed, a3 is added and one save follows. If newTag is already the only match,
     * nothing changes and nothing is saved.
     */
    override fun replaceTag(regex: String, newTag: NotificationTag) {
        synchronized(this) {
            val iterator = _tags.iterator()
            var changed = false

            while (iterator.hasNext()) {
                val tag = iterator.next()
                if (tag.matches(regex) && tag != newTag) {
                    debug(LOG_TAG, message = "Replacing tag %s", args = *arrayOf(tag))
                    iterator.remove()
                    changed = true
                }
            }

            if (changed) {
                debug(LOG_TAG, message = "\t with tag %s", args = *arrayOf(newTag))
            }

            if (!_tags.contains(newTag)) {
                _tags.add(newTag)
                changed = true
            }

            if (changed) {
                saveTags(_tags)
            }
        }
    }

    private fun loadTags() {
        try {
            // A missing key reads as "[]", which gives an empty set. On a parse failure the set
            // stays as it was, which is empty at construction.
            val json = preferencesManager.getString(TAGS_KEY, "[]")
            debug(LOG_TAG, message = "Tags loaded from disk: %s", args = *arrayOf(json))

            val tags: Set<NotificationTag> = Gson().fromJson(json, TagSetTypeToken().type)
            _tags.clear()
            _tags.addAll(tags)
            _tagsSource.accept(Collections.unmodifiableSet(tags))
        } catch (e: Exception) {
            warn(LOG_TAG, "Unable to load tags from disk", e)
        }
    }

    /**
     * If writing fails, the in-memory set keeps the change but no update is emitted.
     */
    private fun saveTags(tags: Set<NotificationTag>) {
        try {
            val json = Gson().toJson(tags)
            preferencesManager.putString(TAGS_KEY, json)
            _tagsSource.accept(Collections.unmodifiableSet(tags))
            debug(LOG_TAG, message = "Tags saved to disk %s", args = *arrayOf(json))
        } catch (e: Exception) {
            warn(LOG_TAG, "Unable to save tags to disk", e)
        }
    }

}
