/*
 * Shows a list of session tags as a vertical stack of inflated rows, each holding the tag's name
 * and a color image tinted with the tag's color. The constructor reads the horizontal padding for
 * each row from styled attributes. setTags clears the current rows, builds one row per tag through
 * addTag, then hides the view when the list is empty or fades it in otherwise. setSingleLine only
 * changes rows built afterwards, so it has to be called before setTags.
 */
package com.allenex.eventicious.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenex.eventicious.AppAttrs;
import com.allenex.eventicious.ui.common.util.ViewAnimations;
import com.allenex.eventicious.ui.sessions.common.data.SessionTag;

import java.util.List;

import ru.ptfrussia.R;

/**
 * Отображает список тегов.
 *
 * Добавляет их как дочерние элементы.
 */
public final class TagsView extends LinearLayout {

    /**
     * Start padding applied to each tag row, in pixels, read once in the constructor.
     */
    private final int paddingStart;

    private final int paddingEnd;

    private boolean singleLine = false;

    public TagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.TagsView,
                defStyleAttr, 0);

        // Attribute index 1 gives the start padding and index 0 the end padding; both default to 0
        // when unset.
        paddingStart = typedArray.getDimensionPixelSize(1, 0);
        paddingEnd = typedArray.getDimensionPixelSize(0, 0);

        // The TypedArray is recycled only after both dimensions are read.
        typedArray.recycle();

        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Заменяет отображаемые теги переданным списком.
     *
     * @param tags список тегов
     */
    public void setTags(List<SessionTag> tags) {
        // Existing rows are removed first, so each call replaces the tags rather than appending to
        // them.
        removeAllViews();

        for (SessionTag SessionTag : tags) {
            addTag(SessionTag);
        }

        // An empty list hides the whole view; a non-empty list is shown through
        // ViewAnimations.fadeIn.
        if (tags.isEmpty()) {
            setVisibility(GONE);
        } else {
            ViewAnimations.fadeIn(this);
        }
    }

    /**
     * Отображать ли теги в одну строку.
     *
     * @param singleLine Признак
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * Добавление тега в этот View.
     *
     * @param SessionTag тег
     */
    private void addTag(SessionTag SessionTag) {
        // With a null parent, the row's root layout params from XML are not applied, so addView
        // later gives the row this layout's default params.
        final View tagView = inflate(getContext(), R.layout.i_tag_session, null);
        // Only horizontal padding is set; the top and bottom padding are forced to 0.
        tagView.setPadding(paddingStart, 0, paddingEnd, 0);

        final TextView tagNameView = (TextView) tagView.findViewById(R.id.tag_name);

        // The flag is read when each row is built, so rows that already exist keep their previous
        // line settings.
        if (singleLine) {
            tagNameView.setSingleLine(true);
            tagNameView.setMaxLines(1);
            tagNameView.setEllipsize(TextUtils.TruncateAt.END);
        }

        final ImageView tagColorView = (ImageView) tagView.findViewById(R.id.tag_color);

        tagNameView.setText(SessionTag.getName());
        // The color filter tints the row's image with the tag's color value.
        tagColorView.setColorFilter(SessionTag.getColor().getValue());

        addView(tagView);
    }

}
