/*
 * Defines the rows of the meeting list and the adapter modules that create and bind their views. A
 * MeetingItem carries the data for one meeting row and compares by value, so the list adapter can
 * tell changed rows from unchanged ones; SettingsButtonItem is a single fixed row. The two
 * abstract adapters supply view creation, binding and diff checks and leave the rest to
 * subclasses, which also receive item clicks through ItemClickPlugin.
 */
package com.allenex.eventicious.ui.meetings.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.db.entities.Meeting
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R
import java.util.Date

interface MapNavigator {
    sealed class ListItem : ModularItem {
        /**
         * These fields feed both the sort in MapLayout and the bound row view; time may be null,
         * while updatedAt must always be present.
         */
        class MeetingItem(val id: Long,
                          val attendee: MeetingItem.Attendee?,
                          val status: Meeting.Status,
                          val time: Date?,
                          val updatedAt: Date)
            : ListItem() {
            class Attendee(
                    val id: Long,
                    val firstName: String?,
                    val lastName: String?,
                    val company: String?,
                    val position: String?,
                    val image: String?,
                    val isAuthorized: Boolean
            ) {
                /**
                 * Compares field by field, so two attendees built from the same data are equal;
                 * MeetingItem equality relies on this.
                 */
                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is Attendee) return false

                    if (id != other.id) return false
                    if (firstName != other.firstName) return false
                    if (lastName != other.lastName) return false
                    if (company != other.company) return false
                    if (position != other.position) return false
                    if (image != other.image) return false
                    if (isAuthorized != other.isAuthorized) return false

                    return true
                }

                /**
                 * Mixes each field in with a factor of 31, counting a null field as 0 and the flag
                 * as 1 or 0, so equal attendees always get the same hash.
                 */
                override fun hashCode(): Int {
                    var result = id.hashCode()
                    result = 31 * result + (firstName?.hashCode() ?: 0)
                    result = 31 * result + (lastName?.hashCode() ?: 0)
                    result = 31 * result + (company?.hashCode() ?: 0)
                    result = 31 * result + (position?.hashCode() ?: 0)
                    result = 31 * result + (image?.hashCode() ?: 0)
                    result = 31 * result + (if (isAuthorized) 1 else 0)
                    return result
                }

                override fun toString(): String {
                    return "Attendee(id=$id, firstName=$firstName, lastName=$lastName, company=$company, position=$position, image=$image, isAuthorized=$isAuthorized)"
                }
            }

            /**
             * Every field takes part, so areContentsTheSame reports a change whenever any shown
             * value differs, including one inside the nested attendee.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MeetingItem) return false

                if (id != other.id) return false
                if (attendee != other.attendee) return false
                if (status != other.status) return false
                if (time != other.time) return false
                if (updatedAt != other.updatedAt) return false

                return true
            }

            override fun hashCode(): Int {
                var result = id.hashCode()
                result = 31 * result + (attendee?.hashCode() ?: 0)
                result = 31 * result + status.hashCode()
                result = 31 * result + (time?.hashCode() ?: 0)
                result = 31 * result + updatedAt.hashCode()
                return result
            }

            override fun toString(): String {
                return "Meeting(id=$id, attendee=$attendee, status=$status, time=$time, updatedAt=$updatedAt)"
            }
        }

        object SettingsButtonItem : ListItem()
    }

    abstract class MeetingItemAdapter : com.minyushov.adapter.AdapterModule<ListItem.MeetingItem, ViewHolder<MeetingAttendeeView>>(),
            com.minyushov.adapter.plugins.ItemClickPlugin<ListItem.MeetingItem> {

        /**
         * Rows count as the same item when the meeting id matches even if the content changed; the
         * content check then decides whether the row is rebound.
         */
        override fun areItemsTheSame(oldItem: ListItem.MeetingItem, newItem: ListItem.MeetingItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ListItem.MeetingItem, newItem: ListItem.MeetingItem) = oldItem == newItem

        override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder<MeetingAttendeeView>(MeetingAttendeeView(parent.context))

        /**
         * A null attendee binds null text, no image and not authorized; status is passed both into
         * the attendee text and to the status view.
         */
        override fun onBindViewHolder(holder: ViewHolder<MeetingAttendeeView>, item: ListItem.MeetingItem) {
            holder.view.apply {
                val attendee = item.attendee
                setAttendee(attendee?.firstName, attendee?.lastName, attendee?.company, attendee?.position, item.status, item.time)
                setStatus(item.status)
                setImage(attendee?.image)
                setAuthorized(attendee?.isAuthorized ?: false)
            }
        }
    }

    abstract class SettingsButtonAdapter : com.minyushov.adapter.AdapterModule<ListItem.SettingsButtonItem, ViewHolder<View>>(),
            com.minyushov.adapter.plugins.ItemClickPlugin<ListItem.SettingsButtonItem> {

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<View> =
                ViewHolder<View>(LayoutInflater.from(parent.context)
                        .inflate(R.layout.i_meetings_settings_button, parent, false))

        override fun onBindViewHolder(holder: ViewHolder<View>, item: ListItem.SettingsButtonItem) {}

        /**
         * The settings row is one data-free object, so any two are the same item with the same
         * content and a diff never rebinds it.
         */
        override fun areItemsTheSame(oldItem: ListItem.SettingsButtonItem, newItem: ListItem.SettingsButtonItem) = true
        override fun areContentsTheSame(oldItem: ListItem.SettingsButtonItem, newItem: ListItem.SettingsButtonItem) = true
    }
}
