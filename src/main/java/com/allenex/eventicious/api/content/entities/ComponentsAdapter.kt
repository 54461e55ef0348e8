/*
 * Gson adapter that converts between a JSON array of component objects and a List<EventComponent>,
 * choosing each subclass from the object's "type" string. Deserialization drops non-objects,
 * missing, empty or unknown types, and entries that fail to parse, so one bad entry never fails
 * the whole list. Serialization runs the lookup in reverse through typesMap and writes the "type"
 * property back. Both directions derive from componentsMap, so a type registered there
 * round-trips.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class ComponentsAdapter : JsonDeserializer<List<EventComponent>>, JsonSerializer<List<EventComponent>> {
    override fun deserialize(
            json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext
    ): List<EventComponent>? {
        // A null or non-array element, such as a JSON object, yields null rather than an empty
        // list, while an empty array yields an empty list.
        return json
                ?.takeIf { it.isJsonArray }
                ?.asJsonArray
                ?.mapNotNull { componentOf(it, context) }
    }

    /**
     * Example: {"type":"Chat"} maps to ChatComponent, while {"type":"Foo"}, {"type":""} or a
     * number element map to null and are skipped. The plain let also runs on null, which is why
     * the inner chain starts with a safe call.
     */
    private fun componentOf(element: JsonElement?, context: JsonDeserializationContext): EventComponent? = element
            ?.takeIf { it.isJsonObject }
            ?.asJsonObject
            .let {
                // taking type name (if exists) from the current component json object and finding
                // the corresponding entity class to deserialize it into
                it
                        ?.get(TYPE)
                        ?.takeIf { it.isJsonPrimitive }
                        ?.asJsonPrimitive
                        ?.asString
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { componentsMap[it] }
            }

                    // deserialization
                    ?.let {
                        try {
                            // The "type" key stays in the element, and Gson ignores keys that have
                            // no matching field in the target class.
                            context.deserialize<EventComponent>(element, it)
                        } catch (e: JsonParseException) {
                            // Only JsonParseException and its subclasses are caught here, and they
                            // drop just this entry, while other exceptions propagate.
                            null
                        }
                    }

    override fun serialize(
            components: List<EventComponent>?, typeOfSrc: Type, context: JsonSerializationContext
    ): JsonArray? = components
            ?.mapNotNull {
                // Lookup is by exact runtime class, so a component whose class is not a key in
                // typesMap, including a subclass of a registered class, is left out of the output.
                typesMap[it.javaClass]?.let { type ->
                    context
                            .serialize(it)
                            .asJsonObject
                            .apply { addProperty("type", type) }
                }
            }
            ?.fold(JsonArray()) { acc, m -> acc.apply { add(m) } }

    companion object {
        private const val TYPE = "type"

        private val componentsMap = mapOf(
                "Schedule" to ScheduleComponent::class.java,
                "Speakers" to SpeakersComponent::class.java,
                "Attendees" to AttendeesComponent::class.java,
                "WebView" to WebViewComponent::class.java,
                "Profile" to ProfileComponent::class.java,
                "RN" to ReactNativeComponent::class.java,
                "Chat" to ChatComponent::class.java,
                "Meetings" to MeetingsComponent::class.java,
                "Administration" to AdministrationComponent::class.java,
                "Map" to MapComponent::class.java
        )

        /**
         * Inverts componentsMap, for example ChatComponent::class.java to "Chat". This relies on
         * each class appearing only once in componentsMap.
         */
        private val typesMap = componentsMap.entries.associate { (key, value) -> value to key }
    }
}
