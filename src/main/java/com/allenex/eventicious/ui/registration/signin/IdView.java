/*
 * Shows a string as a horizontal row of one-character TextViews that share the row width equally.
 * The text field mirrors the children, so child i shows character i of text. setText rebuilds only
 * the changed tail when the old and new strings are prefixes of each other, and rebuilds every
 * child otherwise. In the layout editor a sample value is shown.
 */
package com.allenex.eventicious.ui.registration.signin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import ru.ptfrussia.R;

@Keep
public final class IdView extends LinearLayout
{

    /**
     * Must stay in step with the child count, because the shrinking branch of setText works out
     * how many views to remove from its length.
     */
    private String text;

    public IdView(Context context)
    {
        this(context, null);
    }

    public IdView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public IdView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Starts empty, so the equals and length calls in setText never run on null.
        text = "";
        setOrientation(HORIZONTAL);

        if (isInEditMode())
        {
            setText("123   ");
        }
    }

    public void setText(String s)
    {
        // s must not be null: text.equals(null) is false, and s.length() then throws.
        if (text.equals(s))
        {
            return;
        }

        if (s.length() == 0)
        {
            removeAllViews();
            text = s;
            return;
        }

        // When one text is a prefix of the other, only the differing tail of char views is added or removed.
        if (s.length() > text.length() && s.indexOf(text) == 0)
        {
            final char[] chars = s.substring(text.length()).toCharArray();

            for (final char c : chars)
            {
                addView(charView(c));
            }
        }
        else if (text.length() > s.length() && text.indexOf(s) == 0)
        {
            // Example: text "12345" and s "123" give j = 2 and, with five children, k = 3, so
            // indices 4 and 3 are removed. Going from the end keeps the lower indices valid while
            // removing.
            for (int i = getChildCount() - 1, j = text.length() - s.length(), k = getChildCount() - j; i >= k; i--)
            {
                removeViewAt(i);
            }
        }
        else
        {
            // Reached when neither string is a prefix of the other, such as "12" to "13".
            removeAllViews();

            final char[] chars = s.toCharArray();

            for (final char c : chars)
            {
                addView(charView(c));
            }
        }

        text = s;
    }

    private TextView charView(char c)
    {
        // The theme attribute contentItemStyle serves as the default style for each character.
        final TextView view = new TextView(getContext(), null, R.attr.contentItemStyle);

        // Width 0 with weight 1 splits the row width equally among the characters.
        final LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;

        view.setLayoutParams(lp);
        view.setText(Character.toString(c));

        return view;
    }
}
