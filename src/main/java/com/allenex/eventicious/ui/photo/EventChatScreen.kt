/*
 * Builds a photo screen from a title and a photo string: createView makes a PhotoModel from the
 * app component's image cache and permissions plus those two strings, wraps it in a PhotoPresenter
 * and attaches that to a new PhotoView. The screen parcels the two strings and rebuilds itself
 * from them.
 */
package com.allenex.eventicious.ui.photo

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.TypeMarker

@TypeMarker
internal class EventChatScreen(
    private val title: String,
    private val photo: String,
) : Screen {

    override fun createView(context: Context): View {
        val appComponent = context.getAppComponent()

        val model = PhotoModel(
            appComponent.imageCache,
            appComponent.permissions,
            title,
            photo
        )

        val presenter = PhotoPresenter(model)
        return PhotoView(context).apply { setPresenter(presenter) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(photo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventChatScreen> {
        override fun createFromParcel(parcel: Parcel): EventChatScreen {
            // Reads title and then photo, the same order writeToParcel writes them; the !! throws
            // if either string reads back as null.
            return EventChatScreen(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EventChatScreen?> {
            return arrayOfNulls(size)
        }
    }
}
