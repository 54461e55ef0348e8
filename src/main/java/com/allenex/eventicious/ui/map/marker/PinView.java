/*
 * Draws one map pin as a custom view. When unselected, the pin is a white-ringed gradient circle
 * with a shadow. When selected, it is a larger teardrop path with a white stroke, plus a dark oval
 * under its anchor point. A title is laid out below the pin as white outlined text beneath dark
 * text, trimmed to about two lines of a maximum width. Size, drawing and anchor all depend on
 * isSelected(), and setGradientColor sizes its gradient from the pin height at the moment it is
 * called.
 */
package com.allenex.eventicious.ui.map.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.allenex.eventicious.ui.common.util.DimensionUtils;

import java.util.Objects;

import ru.ptfrussia.R;

final class PinView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A 7 by 3 dp oval centred on the origin. onDraw moves the origin to the anchor before drawing
     * it.
     */
    private final RectF ovalBounds = new RectF();

    private final TextPaint darkTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint whiteTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The widest a title line may be. setTitle trims the text to about two lines of this width.
     */
    private final int maxWidth = DimensionUtils.dpToPx(180f);
    private final float strokeWidth = DimensionUtils.dpToPx(3f);
    private final float circleSize = DimensionUtils.dpToPx(28f);
    private final float selectedSize = DimensionUtils.dpToPx(32f);
    private final int iconSize = DimensionUtils.dpToPx(16f);
    private final float topSpacing = DimensionUtils.dpToPx(2f);
    private final float bottomSpacing = DimensionUtils.dpToPx(6f);
    private final float topSpacingSelected = DimensionUtils.dpToPx(6f);
    /**
     * Negative, so when the pin is selected the title starts 1 dp above the bottom of the path
     * bounds.
     */
    private final float bottomSpacingSelected = DimensionUtils.dpToPx(-1f);

    /**
     * Holds the same text and width as titleLayout but uses the white stroke paint. It is drawn
     * first to give an outline behind the dark text.
     */
    private StaticLayout strokeLayout;

    private StaticLayout titleLayout;
    private Drawable icon;
    /**
     * Lazily computed from the cached path. Both depend only on constant sizes, so neither is ever
     * rebuilt.
     */
    private RectF selectedBounds;
    private Path selectedPath;
    private String title;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinView(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        ovalBounds.set(-DimensionUtils.dpToPx(7f) / 2, -DimensionUtils.dpToPx(3f) / 2,
                DimensionUtils.dpToPx(7f) / 2, DimensionUtils.dpToPx(3f) / 2);

        darkTextPaint.setTextSize(DimensionUtils.dpToPx(12f));
        darkTextPaint.setColor(ContextCompat.getColor(context, R.color.dark));
        darkTextPaint.setTextAlign(Paint.Align.CENTER);
        whiteTextPaint.setTextSize(DimensionUtils.dpToPx(12f));
        whiteTextPaint.setColor(ContextCompat.getColor(context, R.color.white));
        whiteTextPaint.setStyle(Paint.Style.STROKE);
        // onMeasure adds this 2 dp stroke width to the title width so the outline fits inside the
        // view.
        whiteTextPaint.setStrokeWidth(DimensionUtils.dpToPx(2f));
        whiteTextPaint.setTextAlign(Paint.Align.CENTER);

        fillPaint.setStyle(Paint.Style.FILL);

        shadowPaint.setColor(ContextCompat.getColor(context, R.color.white));
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setShadowLayer(DimensionUtils.dpToPx(2f), 0, DimensionUtils.dpToPx(1f), 0x510B3B5F);

        strokePaint.setColor(ContextCompat.getColor(context, R.color.white));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setShadowLayer(DimensionUtils.dpToPx(6f), 0, DimensionUtils.dpToPx(2f), 0x33391E1D);

        selectionPaint.setColor(0x5A532917);
        selectionPaint.setStyle(Paint.Style.FILL);

        // Runs only in the layout editor preview: a sample icon, a long title, the selected state
        // and a solid red fill.
        if (isInEditMode()) {
            setIcon(ContextCompat.getDrawable(getContext(), android.R.drawable.ic_delete));
            setTitle("Long Pin Title Long Pin Title Long Pin Title Long Pin Title Long Pin Title");
            setSelected(true);
            fillPaint.setColor(0xFFFF0000);
        }
    }

    public void setTitle(String title) {
        if (!Objects.equals(this.title, title)) {
            this.title = title;
            if (title != null) {
                float ellipsisWidth = darkTextPaint.measureText(" ...");
                // The text budget is two full lines minus room for two ellipses. With maxWidth at
                // 180 dp, text beyond about 360 dp, less twice the width of " ...", is cut with an
                // ellipsis.
                String ellipsized = TextUtils.ellipsize(title, darkTextPaint, 2 * maxWidth - 2 * ellipsisWidth, TextUtils.TruncateAt.END).toString();
                // A title measuring 100 dp gets a 100 dp layout on one line. A longer title gets a
                // fixed 180 dp layout and wraps.
                int width = (int) Math.min(whiteTextPaint.measureText(ellipsized), maxWidth);
                titleLayout = new StaticLayout(ellipsized, 0, ellipsized.length(), darkTextPaint, width,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, width);
                strokeLayout = new StaticLayout(ellipsized, 0, ellipsized.length(), whiteTextPaint, width,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, width);
            } else {
                titleLayout = null;
                strokeLayout = null;
            }
            // requestLayout is called because both the measured width and height depend on these
            // layouts.
            requestLayout();
        }
    }

    public void setIcon(Drawable drawable) {
        if (!Objects.equals(this.icon, drawable)) {
            if (drawable == null) {
                this.icon = null;
            } else {
                // mutate() keeps the white tint from affecting other users of the same drawable.
                // The bounds are centred on the origin because onDraw draws the icon after
                // translating to the pin centre.
                this.icon = DrawableCompat.wrap(drawable.mutate());
                this.icon.setBounds(-iconSize / 2, -iconSize / 2, iconSize / 2, iconSize / 2);
                DrawableCompat.setTint(this.icon, ContextCompat.getColor(getContext(), R.color.white));
            }
            invalidate();
        }
    }

    public void setGradientColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Worked examples: hue 200 gives a start hue of 218, and hue 350 clamps to 359. The
        // gradient runs from the shifted hue at the top to the given colour at the bottom.
        hsv[0] = Math.min(359, hsv[0] + 18);
        int startColor = Color.HSVToColor(hsv);
        // The gradient spans the pin height centred on the origin, matching the translated
        // coordinates in onDraw. That height is fixed at call time, so after a selection change
        // the gradient must be set again to match the new height.
        Shader shader = new LinearGradient(0, -getPinHeight() / 2, 0, getPinHeight() / 2,
                startColor, color, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Unselected example: 2 + 28 + 6 = 36 dp, plus the title height. The width is at least 28
        // + 3 = 31 dp, or the title width plus 2 dp if that is wider. The result replaces whatever
        // super.onMeasure set.
        float height = getTopSpacing() + getPinHeight() + getBottomSpacing();
        if (strokeLayout != null) {
            height += strokeLayout.getHeight();
        }
        float width = strokeLayout != null ? strokeLayout.getWidth() + whiteTextPaint.getStrokeWidth() : 0;
        width = Math.max(width, getPinHeight() + strokeWidth);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            canvas.save();
            PointF anchor = getAnchor();
            // The anchor fractions times the view size give the anchor in pixels.
            canvas.translate(getWidth() * anchor.x, getHeight() * anchor.y);
            canvas.drawOval(ovalBounds, selectionPaint);
            canvas.restore();
        }

        float radius = circleSize / 2;

        canvas.save();
        // Moves the origin to the pin centre: horizontally centred, and one circle radius below
        // the top spacing. The selected path and the icon are also drawn around this point.
        canvas.translate(getWidth() / 2, getTopSpacing() + radius);
        if (!isSelected()) {
            canvas.drawCircle(0, 0, radius, shadowPaint);
            // The fill radius is smaller by half the stroke width, which leaves a 1.5 dp white rim
            // from the shadow circle.
            canvas.drawCircle(0, 0, radius - strokeWidth / 2, fillPaint);
        } else {
            Path path = getSelectedPath();
            canvas.drawPath(path, strokePaint);
            // The stroke is drawn first and the fill on top, so only the outer half of the 3 dp
            // white stroke shows.
            canvas.drawPath(path, fillPaint);
        }

        if (icon != null) {
            icon.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        // Because both text paints centre text on x, translating to half the view width centres
        // each title line.
        canvas.translate(getWidth() / 2f, getTopSpacing() + getPinHeight() + getBottomSpacing());
        if (strokeLayout != null) {
            strokeLayout.draw(canvas);
        }
        if (titleLayout != null) {
            titleLayout.draw(canvas);
        }
        canvas.restore();

    }

    private Path getSelectedPath() {
        if (selectedPath == null) {
            selectedPath = buildSelectedPath();
        }
        return selectedPath;
    }

    /**
     * Angles run clockwise from the positive x axis because y grows downward. The arc starts at
     * 110° and sweeps 320°, ending at 70°, which leaves a 40° gap centred on the bottom at 90°.
     * With a 16 dp radius, the first width is 2·16·cos 70°, about 10.9 dp.
     */
    private Path buildSelectedPath() {
        Path path = new Path();

        float radius = selectedSize / 2;
        RectF bounds = new RectF(-radius, -radius, radius, radius);
        float startAngle = 110f;
        float sweepAngle = 320f;
        double startRadians = Math.toRadians(startAngle);
        double endRadians = Math.toRadians(180 - startAngle);
        double cos1 = Math.cos(startRadians);
        double cos2 = Math.cos(endRadians);
        double sin1 = Math.sin(startRadians);
        double sin2 = Math.sin(endRadians);
        float x1 = (float) (radius * cos1);
        float y1 = (float) (radius * sin1);
        float x2 = (float) (radius * cos2);
        float y2 = (float) (radius * sin2);
        // The tail closes back at the point where the arc starts.
        final float arcStartX = x1;
        final float arcStartY = y1;
        path.addArc(bounds, startAngle, sweepAngle);

        // Starts the tail at the arc's end point.
        path.moveTo(x2, y2);
        float width = x2 - x1;

        // A second pair of points at 75° and 105° lies inside the gap. The tail's end points are
        // pulled inward by 5% of the gap width and down by 10%.
        startRadians = Math.toRadians(105f);
        endRadians = Math.toRadians(75f);
        cos2 = Math.cos(endRadians);
        sin2 = Math.sin(endRadians);
        x2 = (float) (radius * cos2);
        y2 = (float) (radius * sin2);
        float px2 = x2 - width * 0.05f;
        float py2 = y2 + width * 0.1f;

        cos1 = Math.cos(startRadians);
        sin1 = Math.sin(startRadians);
        x1 = (float) (radius * cos1);
        y1 = (float) (radius * sin1);
        float px1 = x1 + width * 0.05f;
        float py1 = y1 + width * 0.1f;

        // A quad curve runs from the arc end toward 75°. The cubic's control points, dropped by
        // the new width of about 2·16·cos 75° ≈ 8.3 dp, form the rounded tip. The last quad closes
        // back at the arc start.
        path.quadTo(x2, y2, px2, py2);
        width = x2 - x1;
        path.cubicTo(px1 + width * 0.35f, py2 + width, px2 - width * 0.35f, py1 + width, px1, py1);
        path.quadTo(x1, y1, arcStartX, arcStartY);

        return path;
    }

    private RectF getSelectedBounds() {
        if (selectedBounds == null) {
            selectedBounds = new RectF();
            // With exact set to false, the bounds include the curves' control points, so the
            // selected pin height reaches the cubic's control points below the drawn tip.
            getSelectedPath().computeBounds(selectedBounds, false);
        }

        return selectedBounds;
    }

    private float getPinHeight() {
        return isSelected() ? getSelectedBounds().height() : circleSize;
    }

    private float getTopSpacing() {
        return isSelected() ? topSpacingSelected : topSpacing;
    }

    private float getBottomSpacing() {
        return isSelected() ? bottomSpacingSelected : bottomSpacing;
    }

    /**
     * Returns the anchor as fractions of the view size. It divides by getHeight(), so it is only
     * meaningful after layout. Unselected, the vertical fraction is the circle centre (2 dp plus
     * half the pin height) over the height; selected, it is the path height plus the bottom
     * spacing over the height.
     */
    public PointF getAnchor() {
        if (!isSelected()) {
            return new PointF(0.5f, (DimensionUtils.dpToPx(2f) + getPinHeight() / 2) / getHeight());
        } else {
            return new PointF(0.5f, (getPinHeight() + getBottomSpacing()) / getHeight());
        }
    }
}
