/*
 * Identifies a React Native screen by event, component id, title, type, path, module name and
 * optional properties, and can be passed through a Parcel. createView wires a fresh
 * ReactComponentModel, ReactRouter, ReactPresenter and ReactScreenView from these values, using
 * the app component found on the context. equals and hashCode cover all seven fields, so keys
 * built from the same values compare equal. writeToParcel and ReactKeyCreator must keep the same
 * field order.
 */
package com.allenex.eventicious.ui.react

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.api.content.entities.ReactNativeComponent
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.Titled
import com.allenex.eventicious.ui.common.TypeMarker

@TypeMarker
class ReactKey(private val eventId: Long,
               private val componentId: String?,
               private val screenTitle: String,
               private val type: ReactNativeComponent.Type,
               private val path: String,
               private val moduleName: String,
               private val properties: Map<String, Any?>?)
    : Parcelable, Titled, Screen {

    override val title: String? get() = componentId

    /**
     * Every call builds a new model, router, presenter and view; nothing is cached between calls.
     */
    override fun createView(context: Context): View {
        val appComponent = context.getAppComponent()

        val model = ReactComponentModel(context, eventId, screenTitle, appComponent.apiClient.mediaApi,
                type, path, moduleName, properties)

        val router = ReactRouter(context)

        val presenter = ReactPresenter(model, router)

        return ReactScreenView(context).apply { setPresenter(presenter) }
    }

    override fun describeContents() = 0

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ReactKey) return false

        val reactKey = o as ReactKey?

        if (eventId != reactKey!!.eventId) return false
        if (if (componentId != null) componentId != reactKey.componentId else reactKey.componentId != null) return false
        if (if (screenTitle != null) screenTitle != reactKey.screenTitle else reactKey.screenTitle != null) return false
        if (type != reactKey.type) return false
        if (if (path != null) path != reactKey.path else reactKey.path != null) return false
        if (if (moduleName != null) moduleName != reactKey.moduleName else reactKey.moduleName != null) return false
        // Map equality compares entries, so the iteration order of properties does not affect the
        // result.
        return if (properties != null) properties == reactKey.properties else reactKey.properties == null

    }

    override fun hashCode(): Int {
        // Folds the 64-bit id into 32 bits. For eventId 0x100000001 the high and low words are
        // both 1, so the xor leaves only the high bit and toInt gives 0.
        var result = (eventId xor eventId.ushr(32)).toInt()
        result = 31 * result + if (componentId != null) componentId.hashCode() else 0
        result = 31 * result + if (screenTitle != null) screenTitle.hashCode() else 0
        result = 31 * result + if (type != null) type.hashCode() else 0
        result = 31 * result + if (path != null) path.hashCode() else 0
        result = 31 * result + if (moduleName != null) moduleName.hashCode() else 0
        result = 31 * result + if (properties != null) properties.hashCode() else 0
        return result
    }

    override fun toString() =
            "ReactKey(" +
                    "eventId=" + eventId +
                    ", componentId=" + componentId +
                    ", title=" + screenTitle +
                    ", type=" + type +
                    ", path=" + path +
                    ", moduleName=" + moduleName +
                    ", properties=" + properties +
                    ")"

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeLong(eventId)
        parcel.writeString(componentId)
        parcel.writeString(screenTitle)
        // The enum is stored by name and restored with valueOf, which throws
        // IllegalArgumentException if the name is not a constant of Type.
        parcel.writeString(type.name)
        parcel.writeString(path)
        parcel.writeString(moduleName)

        // A 1 or 0 flag separates a null map from an empty one. After it come the size and then
        // each key followed by its value. writeValue accepts only types Parcel knows how to write,
        // so other property values fail here with a runtime exception.
        if (properties != null) {
            parcel.writeInt(1)
            parcel.writeInt(properties.size)
            for (entry in properties.entries) {
                parcel.writeString(entry.key)
                parcel.writeValue(entry.value)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR = ReactKeyCreator()
    }

    class ReactKeyCreator : Parcelable.Creator<ReactKey> {

        /**
         * Reads must follow writeToParcel exactly: one long, five strings in field order, then the
         * flag, the size and the key/value pairs. The size is read once when the range is built.
         * Each index then reads one key and one value, in that order.
         */
        override fun createFromParcel(parcel: Parcel)
                = ReactKey(
                parcel.readLong(), parcel.readString(), parcel.readString(),
                ReactNativeComponent.Type.valueOf(parcel.readString()), parcel.readString(), parcel.readString(),
                (if (parcel.readInt() != 0)
                    (0 until parcel.readInt()).associateBy({ parcel.readString() }, { parcel.readValue(Any::class.java.classLoader) })
                else null)
        )

        override fun newArray(size: Int): Array<ReactKey?> {
            return arrayOfNulls(size)
        }
    }
}
