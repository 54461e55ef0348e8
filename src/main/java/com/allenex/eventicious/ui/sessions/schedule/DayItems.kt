/*
 * Day selector row of the schedule. Item describes one day and how to label it, DayAdapter binds
 * items to DayView cells, and DayView inflates a cell with a day digit and a name. The adapter
 * formats dates in GMT and labels each day with either its weekday or, when shouldUseMonthFormat
 * is set, its month name, in short or long form.
 */
package com.allenex.eventicious.ui.sessions.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.text.createDateFormat
import com.allenex.eventicious.ui.common.Dismissible
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import com.minyushov.adapter.plugins.ItemClickPlugin
import ru.ptfrussia.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

interface DayItems {

    class Item(val day: Date,
               val isSelected: Boolean,
               val isShort: Boolean,
               val shouldUseMonthFormat: Boolean) : Dismissible, ModularItem {

        /**
         * Only the selected day is dismissible.
         */
        override val isDismissible: Boolean
            get() = isSelected

        override fun equals(other: Any?): Boolean =
                if (this !== other) other is Item && day == other.day
                        && isSelected == other.isSelected && isShort == other.isShort
                        && shouldUseMonthFormat == other.shouldUseMonthFormat else true

        override fun hashCode(): Int {
            var result = day.hashCode()
            result = 31 * result + if (isSelected) 1 else 0
            result = 31 * result + if (isShort) 1 else 0
            result = 31 * result + if (shouldUseMonthFormat) 1 else 0
            return result
        }

        override fun toString(): String =
                "Item(day=$day, isSelected=$isSelected, isShort=$isShort, shouldUseMonthFormat=$shouldUseMonthFormat)"
    }

    abstract class DayAdapter(context: Context) : AdapterModule<Item, ViewHolder<DayView>>(), ItemClickPlugin<Item> {

        /**
         * All three formats use GMT, so the digit and weekday come from the GMT calendar date of
         * the instant, not from the device's time zone.
         */
        private val dayFormat = context.createDateFormat(R.string.dateformat_day, TimeZone.getTimeZone("GMT"))
        private val weekdayFormat = context.createDateFormat(R.string.dateformat_weekday, TimeZone.getTimeZone("GMT"))
        private val weekdayShortFormat = context.createDateFormat(R.string.dateformat_weekday_short, TimeZone.getTimeZone("GMT"))

        /**
         * Calendar.getInstance uses the device's default time zone and locale. This one instance
         * is reused by every bind that needs a month name.
         */
        private val calendar = Calendar.getInstance()

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<DayView> =
                ViewHolder(DayView(parent.context))

        override fun onBindViewHolder(holder: ViewHolder<DayView>, item: Item): Unit =
                with(holder.view) {
                    isSelected = item.isSelected
                    dayDigitView.text = dayFormat.format(item.day)

                    if (item.shouldUseMonthFormat) {
                        calendar.time = item.day
                        // For a day in March in an English locale, isShort gives the short month
                        // name such as "Mar"; otherwise it gives "March".
                        val style = if (item.isShort) Calendar.SHORT else Calendar.LONG
                        dayNameView.text = calendar.getDisplayName(Calendar.MONTH, style, Locale.getDefault())
                    } else {
                        val weekday = if (item.isShort) weekdayShortFormat.format(item.day) else weekdayFormat.format(item.day)
                        // The weekday text is upper-cased with the default locale.
                        dayNameView.text = weekday.toUpperCase()
                    }
                }

        /**
         * Two items are the same cell when their days match. A change in selection or format on
         * that day is therefore a content change, not a new item.
         */
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean =
                oldItem.day == newItem.day

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean =
                oldItem == newItem
    }

    class DayView(context: Context,
                  attrs: AttributeSet? = null,
                  defStyleAttr: Int = 0)
        : LinearLayout(context, attrs, defStyleAttr) {

        val dayDigitView: TextView

        val dayNameView: TextView

        init {
            LinearLayout.inflate(context, R.layout.i_schedule_day, this)
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)

            // The background is resolved from the theme's borderless selectable-item attribute,
            // which gives the cell touch feedback.
            val bgRes = ThemeAttributes.resolveResourceId(context, R.attr.selectableItemBackgroundBorderless)
            setBackgroundResource(bgRes)

            dayDigitView = findViewById(R.id.day_digit)
            dayNameView = findViewById(R.id.day_name)
        }
    }
}
