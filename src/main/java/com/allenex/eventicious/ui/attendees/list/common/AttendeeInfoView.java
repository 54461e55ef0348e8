/*
 * Draws an attendee's name, company and one secondary row (a tag with an optional avatar bitmap,
 * or the position) as a single custom view with no child views. setAttendeeInfo stores the strings
 * and requests a layout. onMeasure then builds one StaticLayout per visible row from the measured
 * width and sets the height from those layouts. onDraw stacks the cached layouts using canvas
 * translations. The layout fields and fitsOneLine are shared state: onDraw reads only what the
 * last onMeasure produced, so changed text shows only after a new measure pass.
 */
package com.allenex.eventicious.ui.attendees.list.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.allenex.eventicious.ui.common.util.DimensionUtils;

import ru.ptfrussia.R;

public final class AttendeeInfoView extends View {

    /**
     * These sizes are converted from dp once, when the class loads, and every instance shares
     * them. lineSpacing separates rows, and avatarSpacing is the gap between the avatar and the
     * tag text.
     */
    private final static int nameTextSize = DimensionUtils.dpToPx(16);
    private final static int secondaryTextSize = DimensionUtils.dpToPx(13);
    private final static int lineSpacing = DimensionUtils.dpToPx(2);
    private final static int avatarSpacing = DimensionUtils.dpToPx(2);

    private final TextPaint namePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint lastNamePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint companyPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint positionPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint tagPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    /**
     * These are rebuilt on every onMeasure and left null for rows that are not shown; onDraw
     * treats null as absent.
     */
    private StaticLayout firstNameLayout;
    private StaticLayout lastNameLayout;
    private StaticLayout companyLayout;
    private StaticLayout positionLayout;
    private StaticLayout tagLayout;

    private Bitmap avatar;
    private String firstName;
    private String lastName;
    private String company;
    private String position;
    private String tag;
    /**
     * Set in onMeasure when both names plus a space fit within the width. It picks the row
     * arrangement for both measuring and drawing, so the two must agree.
     */
    private boolean fitsOneLine;

    public AttendeeInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttendeeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        namePaint.setTextSize(nameTextSize);
        namePaint.setColor(ContextCompat.getColor(context, R.color.dark));
        namePaint.setTextAlign(Paint.Align.LEFT);

        lastNamePaint.setTextSize(nameTextSize);
        lastNamePaint.setColor(ContextCompat.getColor(context, R.color.dark));
        lastNamePaint.setTextAlign(Paint.Align.LEFT);
        lastNamePaint.setTypeface(Typeface.DEFAULT_BOLD);

        companyPaint.setTextSize(secondaryTextSize);
        companyPaint.setColor(ContextCompat.getColor(context, R.color.blue_grey));
        companyPaint.setTextAlign(Paint.Align.LEFT);

        positionPaint.setTextSize(secondaryTextSize);
        positionPaint.setColor(ContextCompat.getColor(context, R.color.blue_grey));
        positionPaint.setTextAlign(Paint.Align.LEFT);

        tagPaint.setTextSize(secondaryTextSize);
        tagPaint.setColor(ContextCompat.getColor(context, R.color.blue_grey));
        tagPaint.setTextAlign(Paint.Align.LEFT);

        if (isInEditMode()) {
            setAttendeeInfo("Ivan", "Ivanov", "Company", "Position");
        }
    }

    /**
     * Any of the four strings may be null. requestLayout is needed because the layouts depend on
     * the text and are rebuilt only in onMeasure.
     */
    public void setAttendeeInfo(String firstName, String lastName,
                                String company, String position) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.position = position;

        // The filter recolours anything drawn with tagPaint to the paint's own colour, so the
        // avatar bitmap drawn with this paint in onDraw takes the tag's blue_grey tint.
        tagPaint.setColorFilter(new PorterDuffColorFilter(tagPaint.getColor(), PorterDuff.Mode.SRC_IN));

        requestLayout();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so getMeasuredWidth below holds the width from the parent's spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Clearing every layout keeps rows from a previous pass, such as a company that has since
        // become null, from being measured or drawn again.
        firstNameLayout = null;
        lastNameLayout = null;
        companyLayout = null;
        positionLayout = null;
        tagLayout = null;

        int width = getMeasuredWidth();

        // A null name counts as zero width, so with both names null the check reduces to whether a
        // space fits.
        float firstNameWidth = firstName != null ? namePaint.measureText(firstName) : 0f;
        float lastNameWidth = lastName != null ? lastNamePaint.measureText(lastName) : 0f;
        float spaceWidth = lastNamePaint.measureText(" ");

        // Example: width 300px, first name 80px, space 5px and last name 100px give 185 <= 300, so
        // both names share one line.
        fitsOneLine = firstNameWidth + lastNameWidth + spaceWidth <= width;

        if (fitsOneLine) {
            if (firstName != null && lastName != null) {
                firstNameLayout = new StaticLayout(firstName, 0, firstName.length(), namePaint,
                        (int) Math.ceil(firstNameWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);

                // The last-name layout carries the leading space, so onDraw can place it directly
                // at the first-name layout's right edge.
                lastNameLayout = new StaticLayout(" " + lastName, 0, 1 + lastName.length(), lastNamePaint,
                        (int) Math.ceil(spaceWidth + lastNameWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            }

            if (company != null) {
                // Ellipsizing to the full width keeps the row to a single line; the layout is then
                // sized to the measured width of the shortened text.
                String companyEllipsized = TextUtils.ellipsize(company, companyPaint, width, TextUtils.TruncateAt.END).toString();
                float companyWidth = companyPaint.measureText(companyEllipsized);
                companyLayout = new StaticLayout(companyEllipsized, 0, companyEllipsized.length(), companyPaint,
                        (int) companyWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            }

            // A set tag replaces the position row; the position is shown only when tag is null.
            if (tag != null) {
                String tagEllipsized = TextUtils.ellipsize(tag, tagPaint, width, TextUtils.TruncateAt.END).toString();
                float tagWidth = tagPaint.measureText(tagEllipsized);
                tagLayout = new StaticLayout(tagEllipsized, 0, tagEllipsized.length(), tagPaint,
                        (int) tagWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            } else if (position != null) {
                String positionEllipsized = TextUtils.ellipsize(position, positionPaint, width, TextUtils.TruncateAt.END).toString();
                float positionWidth = positionPaint.measureText(positionEllipsized);
                positionLayout = new StaticLayout(positionEllipsized, 0, positionEllipsized.length(), positionPaint,
                        (int) positionWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            }
        } else {
            // Each name gets its own row, cut with an ellipsis at the end if it is wider than the
            // view.
            if (firstName != null && lastName != null) {
                String firstNameEllipsized = TextUtils.ellipsize(firstName, namePaint, width, TextUtils.TruncateAt.END).toString();
                firstNameWidth = namePaint.measureText(firstNameEllipsized);
                firstNameLayout = new StaticLayout(firstNameEllipsized, 0, firstNameEllipsized.length(), namePaint,
                        (int) Math.ceil(firstNameWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);

                String lastNameEllipsized = TextUtils.ellipsize(lastName, lastNamePaint, width, TextUtils.TruncateAt.END).toString();
                lastNameWidth = lastNamePaint.measureText(lastNameEllipsized);
                lastNameLayout = new StaticLayout(lastNameEllipsized, 0, lastNameEllipsized.length(), lastNamePaint,
                        (int) Math.ceil(lastNameWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            }

            // This arrangement has a single secondary row: the tag if set, otherwise the company.
            // The position is not shown.
            if (tag != null) {
                String tagEllipsized = TextUtils.ellipsize(tag, tagPaint, width, TextUtils.TruncateAt.END).toString();
                float tagWidth = tagPaint.measureText(tagEllipsized);
                tagLayout = new StaticLayout(tagEllipsized, 0, tagEllipsized.length(), tagPaint,
                        (int) tagWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            } else if (company != null) {
                String companyEllipsized = TextUtils.ellipsize(company, companyPaint, width, TextUtils.TruncateAt.END).toString();
                float companyWidth = companyPaint.measureText(companyEllipsized);
                companyLayout = new StaticLayout(companyEllipsized, 0, companyEllipsized.length(), companyPaint,
                        (int) companyWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            }
        }

        // Each row's height includes the gap below it; the position and tag rows add the paint's
        // descent instead of lineSpacing.
        float firstNameHeight = firstNameLayout != null ? firstNameLayout.getHeight() + lineSpacing : 0f;
        float lastNameHeight = lastNameLayout != null ? lastNameLayout.getHeight() + lineSpacing : 0f;
        float companyHeight = companyLayout != null ? companyLayout.getHeight() + lineSpacing : 0f;
        float positionHeight = positionLayout != null ? positionLayout.getHeight() + positionPaint.descent() : 0f;
        float tagHeight = tagLayout != null ? tagLayout.getHeight() + tagPaint.descent() : 0f;

        // On one line the name pair takes only the taller of the two layouts
        float height = fitsOneLine
                ? Math.max(firstNameHeight, lastNameHeight) - lineSpacing + companyHeight + positionHeight + tagHeight
                : firstNameHeight + lastNameHeight + companyHeight + positionHeight + tagHeight;

        // Example, one line: name rows of 21 plus 2 each, a company row of 17 plus 2 and a
        // position row of 17 plus descent 4 give max(23, 23) - 2 + 19 + 21 = 61. The fractional
        // height is truncated by the int cast.
        setMeasuredDimension(width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn, not even the company or tag, unless both name layouts exist; onMeasure
        // builds them only when both names are non-null.
        if (firstNameLayout == null || lastNameLayout == null) {
            return;
        }

        if (fitsOneLine) {
            // Each save/restore pair undoes that row's translation, so the next row is positioned
            // from the view's top-left corner.
            canvas.save();

            firstNameLayout.draw(canvas);
            // The first-name layout is as wide as its rounded-up text width, so this shift puts
            // the last name, with its leading space, right after it.
            canvas.translate(firstNameLayout.getWidth(), 0);
            lastNameLayout.draw(canvas);

            canvas.restore();

            // Rows below start under the taller name layout plus one lineSpacing.
            int yStart = 0 + Math.max(firstNameLayout.getHeight(), lastNameLayout.getHeight()) + lineSpacing;

            if (companyLayout != null) {
                canvas.save();

                canvas.translate(0, yStart);
                companyLayout.draw(canvas);

                canvas.restore();

                // Advancing past the company row places the tag or position row beneath it.
                yStart += companyLayout.getHeight() + lineSpacing;
            }

            if (tagLayout != null) {
                canvas.save();

                canvas.translate(0, yStart);

                // The avatar is drawn at the row's left edge at its own pixel size, and the tag
                // text is shifted right by the avatar's width plus avatarSpacing.
                if (avatar != null) {
                    canvas.drawBitmap(avatar, 0, 0, tagPaint);
                    canvas.translate(avatar.getWidth() + avatarSpacing, 0);
                }

                tagLayout.draw(canvas);

                canvas.restore();
            } else if (positionLayout != null) {
                canvas.save();

                canvas.translate(0, yStart);
                positionLayout.draw(canvas);

                canvas.restore();
            }
        } else {
            canvas.save();

            firstNameLayout.draw(canvas);
            canvas.translate(0, firstNameLayout.getHeight() + lineSpacing);
            lastNameLayout.draw(canvas);

            canvas.restore();

            // The secondary row starts below both name rows and their two gaps.
            int yStart = 0 + firstNameLayout.getHeight() + lastNameLayout.getHeight() + 2 * lineSpacing;

            if (tagLayout != null) {
                canvas.save();

                canvas.translate(0, yStart);

                if (avatar != null) {
                    canvas.drawBitmap(avatar, 0, 0, tagPaint);
                    canvas.translate(avatar.getWidth() + avatarSpacing, 0);
                }

                tagLayout.draw(canvas);

                canvas.restore();
            } else if (companyLayout != null) {
                canvas.save();

                canvas.translate(0, yStart);
                companyLayout.draw(canvas);

                canvas.restore();
            }
        }
    }
}
