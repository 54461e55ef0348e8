/*
 * Lets Gson read and write a Color as a JSON string. Reading hands the primitive's text to
 * parseColor, and writing uses the color's toString.
 */
package com.allenex.eventicious.api.common.entities

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.allenex.eventicious.Color
import com.allenex.eventicious.parseColor
import java.lang.reflect.Type

class ColorAdapter : JsonDeserializer<Color>, JsonSerializer<Color> {

    override fun deserialize(json: JsonElement?, type: Type, context: JsonDeserializationContext): Color? {

        // JSON null, objects and arrays yield null instead of an error.
        return if (json != null && json.isJsonPrimitive) parseColor(json.asJsonPrimitive.asString) else null
    }

    override fun serialize(color: Color?, type: Type, context: JsonSerializationContext): JsonPrimitive? {

        return color?.let { JsonPrimitive(it.toString()) }
    }
}
