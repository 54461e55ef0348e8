/*
 * Thin Gson helpers. The put functions add a property to an object, the two JsonObject builders
 * make a one-property object, and the array helpers wrap a single string or element in a new
 * array.
 */
package garnevan.util

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal fun JsonObject.putNumber(key: String, value: Number) = this.addProperty(key, value)
internal fun JsonObject.putString(key: String, value: String) = this.addProperty(key, value)
/**
 * Gson's add replaces any earlier value under the same key, so repeating a key keeps only the last
 * value.
 */
internal fun JsonObject.putElement(key: String, value: JsonElement) = this.add(key, value)

internal fun numberJsonObject(key: String, value: Number): JsonElement = JsonObject().apply {
    putNumber(key, value)
}

internal fun stringJsonObject(key: String, value: String): JsonElement = JsonObject().apply {
    putString(key, value)
}

internal fun singletonArray(value: String) = JsonArray().apply {
    add(value)
}

internal fun wrapInArray(value: JsonElement) = JsonArray().apply {
    add(value)
}
