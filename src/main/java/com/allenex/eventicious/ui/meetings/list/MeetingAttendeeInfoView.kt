/*
 * Custom view that draws an attendee's name, company, position and, for a confirmed meeting, its
 * date and time directly on the canvas with StaticLayouts instead of child text views. setAttendee
 * stores the raw values, formats the date, loads the icons and requests a layout. onMeasure
 * rebuilds every layout from those values and the available width, choosing a single-line or
 * two-line arrangement. onDraw stacks whatever layouts onMeasure left non-null, so the singleLine
 * flag and the six layout fields are state shared between the two passes, and drawing relies on a
 * measure pass after the last setAttendee.
 */
package com.allenex.eventicious.ui.meetings.list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.content.ContextCompat
import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.text.createDateFormat
import com.allenex.eventicious.text.createTimeFormat
import com.allenex.eventicious.ui.common.util.DimensionUtils
import java.util.Date
import java.util.TimeZone
import kotlin.math.ceil
import kotlin.math.max
import ru.ptfrussia.R

class MeetingAttendeeInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val firstNamePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val lastNamePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val companyPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val rolePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val datePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Both formatters use GMT, so the shown day and time do not depend on the device's time zone.
     */
    private val dateFormat = context.createDateFormat(R.string.dateformat_day_month, TimeZone.getTimeZone("GMT"))
    private val timeFormat = context.createTimeFormat(
        R.string.dateformat_time_12h_am,
        R.string.dateformat_time_24h, TimeZone.getTimeZone("GMT")
    )

    /**
     * Rebuilt on every measure pass; a null layout means that row is not drawn.
     */
    private var firstNameLayout: StaticLayout? = null
    private var lastNameLayout: StaticLayout? = null
    private var companyLayout: StaticLayout? = null
    private var roleLayout: StaticLayout? = null
    private var dateLayout: StaticLayout? = null
    private var timeLayout: StaticLayout? = null

    /**
     * Held only while the meeting is confirmed; recycled and set to null otherwise.
     */
    private var calendarIcon: Bitmap? = null
    private var clockIcon: Bitmap? = null

    private var firstName: String? = null
    private var lastName: String? = null
    private var company: String? = null
    private var position: String? = null
    private var status: Meeting.Status? = null
    private var dateText: String? = null
    private var timeText: String? = null

    /**
     * singleLine is set in onMeasure when both names fit on one row; confirmed is set in
     * setAttendee and chooses which rows onDraw draws.
     */
    private var singleLine = false
    private var confirmed = false

    init {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

        firstNamePaint.textSize = TITLE_TEXT_SIZE
        firstNamePaint.color = ContextCompat.getColor(context, R.color.dark)
        firstNamePaint.textAlign = Paint.Align.LEFT

        lastNamePaint.textSize = TITLE_TEXT_SIZE
        lastNamePaint.color = ContextCompat.getColor(context, R.color.dark)
        lastNamePaint.textAlign = Paint.Align.LEFT
        lastNamePaint.typeface = Typeface.DEFAULT_BOLD

        companyPaint.textSize = SUBTITLE_TEXT_SIZE
        companyPaint.color = ContextCompat.getColor(context, R.color.blue_grey)
        companyPaint.textAlign = Paint.Align.LEFT

        rolePaint.textSize = DETAIL_TEXT_SIZE
        rolePaint.color = ContextCompat.getColor(context, R.color.blue_grey)
        rolePaint.textAlign = Paint.Align.LEFT

        datePaint.textSize = STATUS_TEXT_SIZE
        datePaint.color = ContextCompat.getColor(context, R.color.blue_grey)
        datePaint.textAlign = Paint.Align.LEFT
        // The SRC_IN filter in the paint's own color also tints the calendar and clock bitmaps
        // drawn with this paint, so the icons match the date text.
        datePaint.colorFilter = PorterDuffColorFilter(datePaint.color, PorterDuff.Mode.SRC_IN)

        // Gives the layout editor sample data to preview.
        if (isInEditMode) {
            setAttendee("Иван", "Петров", "Coca-Cola", "CEO", Meeting.Status.CONFIRMED, Date())
        }
    }

    /**
     * Sets the attendee details and the meeting date to be drawn.
     */
    fun setAttendee(
        firstName: String?, lastName: String?, company: String?, position: String?,
        status: Meeting.Status?, date: Date?
    ) {
        this.firstName = firstName
        this.lastName = lastName
        this.company = company
        this.position = position
        this.status = status
        // Both parts are needed: CONFIRMED with a null date shows no date row and falls back to
        // company or position.
        confirmed = status == Meeting.Status.CONFIRMED && date != null
        if (confirmed) {
            dateText = dateFormat.format(date!!)
            timeText = timeFormat.format(date)
            // Each decoded resource is copied into a mutable ARGB_8888 bitmap; these copies are
            // the ones recycled when the meeting is no longer confirmed.
            calendarIcon = BitmapFactory.decodeResource(resources, R.drawable.icon_calendar_16).copy(Bitmap.Config.ARGB_8888, true)
            clockIcon = BitmapFactory.decodeResource(resources, R.drawable.icon_clock_16).copy(Bitmap.Config.ARGB_8888, true)
        } else {
            timeText = null
            dateText = null
            // Recycle before dropping the references so the bitmap memory is released at once.
            calendarIcon?.recycle()
            clockIcon?.recycle()
            clockIcon = null
            calendarIcon = null
        }
        // Only a layout is requested; onMeasure then rebuilds the text layouts from these fields.
        requestLayout()
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's spec sets measuredWidth here; the height chosen by super is replaced at the
        // end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Clear every layout so rows from a previous attendee are not drawn when the new one lacks
        // them.
        firstNameLayout = null
        lastNameLayout = null
        companyLayout = null
        roleLayout = null
        dateLayout = null
        timeLayout = null

        val measuredWidth = measuredWidth
        var measuredHeight = 0
        // Local copies let the smart casts below work on the mutable fields.
        val firstName = firstName
        val lastName = lastName
        val company = company
        val position = position
        val dateText = dateText
        val timeText = timeText

        val firstNameWidth = if (firstName != null) firstNamePaint.measureText(firstName) else 0f
        val lastNameWidth = if (lastName != null) lastNamePaint.measureText(lastName) else 0f
        val spaceWidth = lastNamePaint.measureText(" ")

        // E.g. width 300, first name 80, last name 120, space 5: 205 ≤ 300, so both names share
        // one row. With no names the sum is just the space width, so this branch is normally
        // taken.
        singleLine = firstNameWidth + lastNameWidth + spaceWidth <= measuredWidth

        if (singleLine) {
            // Name layouts are built only when both names exist, and onDraw also draws names only
            // as a pair.
            if (firstName != null && lastName != null) {
                firstNameLayout = StaticLayout(
                    firstName, 0, firstName.length, firstNamePaint, ceil(firstNameWidth).toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )
                // The leading space belongs to the last-name text, so onDraw can place it right
                // after the first name's layout width; the end index is lastName.length + 1 to
                // include that space.
                lastNameLayout = StaticLayout(
                    " $lastName", 0, lastName.length + 1, lastNamePaint,
                    ceil(spaceWidth + lastNameWidth).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )
            }
            // In single-line mode the company always gets its own row, cut with an ellipsis to the
            // view width.
            if (company != null) {
                val maxWidth = measuredWidth.toFloat()
                val ellipsized = TextUtils.ellipsize(
                    company,
                    companyPaint,
                    maxWidth,
                    TextUtils.TruncateAt.END
                ).toString()
                val companyWidth = companyPaint.measureText(ellipsized)
                companyLayout = StaticLayout(
                    ellipsized, 0, ellipsized.length, companyPaint, companyWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )
            }
            // The third row holds date and time when confirmed, otherwise the position; the
            // two-line branch below never lays out the position.
            if (dateText != null && timeText != null && status == Meeting.Status.CONFIRMED) {
                val dateWidth = datePaint.measureText(dateText)
                val timeWidth = datePaint.measureText(timeText)
                dateLayout = StaticLayout(
                    dateText, 0, dateText.length, datePaint, dateWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )
                timeLayout = StaticLayout(
                    timeText, 0, timeText.length, datePaint, timeWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )
            } else if (position != null) {
                val maxWidth = measuredWidth.toFloat()
                val ellipsized = TextUtils.ellipsize(
                    position, rolePaint, maxWidth,
                    TextUtils.TruncateAt.END
                ).toString()
                val roleWidth = rolePaint.measureText(ellipsized)
                roleLayout = StaticLayout(
                    ellipsized, 0, ellipsized.length, rolePaint, roleWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )
            }
        } else {
            // Two-line mode: each name is ellipsized to the full width on its own row, and the
            // company row is built only when there is no date row.
            if (firstName != null && lastName != null) {
                val maxWidth = measuredWidth.toFloat()
                val ellipsized = TextUtils.ellipsize(
                    firstName,
                    firstNamePaint,
                    maxWidth,
                    TextUtils.TruncateAt.END
                ).toString()
                val ellipsizedWidth = firstNamePaint.measureText(ellipsized)
                firstNameLayout = StaticLayout(
                    ellipsized, 0, ellipsized.length, firstNamePaint, ceil(ellipsizedWidth).toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )
                val ellipsizedLast = TextUtils.ellipsize(
                    lastName, lastNamePaint, maxWidth,
                    TextUtils.TruncateAt.END
                ).toString()
                val ellipsizedLastWidth = lastNamePaint.measureText(ellipsizedLast)
                lastNameLayout = StaticLayout(
                    ellipsizedLast, 0, ellipsizedLast.length, lastNamePaint,
                    ceil(ellipsizedLastWidth).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )
            }
            if (dateText != null && timeText != null && status == Meeting.Status.CONFIRMED) {
                val dateWidth = datePaint.measureText(dateText)
                val timeWidth = datePaint.measureText(timeText)
                dateLayout = StaticLayout(
                    dateText, 0, dateText.length, datePaint, dateWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )
                timeLayout = StaticLayout(
                    timeText, 0, timeText.length, datePaint, timeWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )
            } else if (company != null) {
                val maxWidth = measuredWidth.toFloat()
                val ellipsized = TextUtils.ellipsize(
                    company,
                    companyPaint,
                    maxWidth,
                    TextUtils.TruncateAt.END
                ).toString()
                val ellipsizedWidth = companyPaint.measureText(ellipsized)
                companyLayout = StaticLayout(
                    ellipsized, 0, ellipsized.length, companyPaint, ellipsizedWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
                )
            }
        }

        // Each row's height includes LINE_SPACING below it; the position row adds its paint's
        // descent instead, and the date row adds both, covering the extra LINE_SPACING offset
        // onDraw applies before it.
        val nameHeight = if (firstNameLayout != null) firstNameLayout!!.height + LINE_SPACING else 0f
        val lastNameHeight = if (lastNameLayout != null) lastNameLayout!!.height + LINE_SPACING else 0f
        val companyHeight = if (companyLayout != null) companyLayout!!.height + LINE_SPACING else 0f
        val roleHeight = if (roleLayout != null) roleLayout!!.height + rolePaint.descent() else 0f
        val timeHeight = if (dateLayout != null && timeLayout != null)
            Math.max(dateLayout!!.height, timeLayout!!.height) + LINE_SPACING +
                datePaint.descent()
        else
            0f

        // In single-line mode the two names share one row, so the taller counts once without its
        // trailing spacing. E.g. names 21 px tall with 2 px spacing: max(23, 23) - 2 = 21.
        val totalHeight = if (singleLine)
            Math.max(nameHeight, lastNameHeight) - LINE_SPACING + companyHeight + roleHeight + timeHeight
        else
            nameHeight + lastNameHeight + companyHeight + roleHeight + timeHeight

        // Fractional heights are truncated, not rounded up.
        measuredHeight = totalHeight.toInt()

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val firstNameLayout = firstNameLayout
        val lastNameLayout = lastNameLayout
        val companyLayout = companyLayout
        val roleLayout = roleLayout
        val dateLayout = dateLayout
        val timeLayout = timeLayout
        var currentY = 0

        if (firstNameLayout != null && lastNameLayout != null) {
            if (singleLine) {
                canvas.save()
                val firstNameWidth = firstNameLayout.width
                firstNameLayout.draw(canvas)
                canvas.translate(firstNameWidth.toFloat(), 0f)
                lastNameLayout.draw(canvas)
                canvas.restore()

                // currentY tracks where the next row starts; the names row is advanced by its own
                // height plus LINE_SPACING.
                currentY += max(firstNameLayout.height, lastNameLayout.height) + LINE_SPACING.toInt()
            } else {
                canvas.save()
                val lastNameY = firstNameLayout.height + LINE_SPACING
                firstNameLayout.draw(canvas)
                canvas.translate(0f, lastNameY)
                lastNameLayout.draw(canvas)
                canvas.restore()

                currentY += firstNameLayout.height + lastNameLayout.height + 2 * LINE_SPACING.toInt()
            }
        }

        // In two-line mode the company layout exists only when not confirmed, so this check
        // matches what onMeasure built.
        if ((singleLine || !confirmed) && companyLayout != null) {
            canvas.save()
            canvas.translate(0f, currentY.toFloat())
            companyLayout.draw(canvas)
            canvas.restore()

            currentY += companyLayout.height + LINE_SPACING.toInt()
        }

        // The position row is the last one drawn, so currentY is not advanced after it.
        if (singleLine && !confirmed && roleLayout != null) {
            canvas.save()
            canvas.translate(0f, currentY.toFloat())
            roleLayout.draw(canvas)
            canvas.restore()
        }

        if (confirmed && dateLayout != null && timeLayout != null) {
            canvas.save()
            // The date row starts one extra LINE_SPACING below currentY, the same spacing counted
            // in timeHeight.
            val y = currentY + LINE_SPACING
            canvas.translate(0f, y.toFloat())
            var x = 0f
            // The date text starts after the calendar icon plus ICON_SPACING, or at x 0 when there
            // is no icon.
            if (calendarIcon != null) {
                canvas.drawBitmap(calendarIcon!!, x, 0f, datePaint)
                //noinspection SuspiciousNameCombination
                x += calendarIcon!!.width + ICON_SPACING
            }
            canvas.translate(x, 0f)
            dateLayout.draw(canvas)
            // Move past the date text plus ICON_GAP to place the clock icon, then past the icon
            // plus ICON_SPACING for the time text.
            canvas.translate(dateLayout.width + ICON_GAP, 0f)
            clockIcon?.run {
                canvas.drawBitmap(this, 0f, 0f, datePaint)
                canvas.translate(this.width + ICON_SPACING, 0f)
            }
            timeLayout.draw(canvas)
            canvas.restore()
        }
    }

    companion object {

        /**
         * Computed once when the companion object is first used, from dp values.
         */
        private val TITLE_TEXT_SIZE = DimensionUtils.dpToPx(16f).toFloat()
        private val SUBTITLE_TEXT_SIZE = DimensionUtils.dpToPx(13f).toFloat()
        private val DETAIL_TEXT_SIZE = DimensionUtils.dpToPx(13f).toFloat()
        private val STATUS_TEXT_SIZE = DimensionUtils.dpToPx(13f).toFloat()

        private val LINE_SPACING = DimensionUtils.dpToPx(2f).toFloat()
        private val ICON_GAP = DimensionUtils.dpToPx(16f).toFloat()
        private val ICON_SPACING = DimensionUtils.dpToPx(2f).toFloat()
    }
}
