/*
 * Shows a Material bottom-sheet dialog with one tappable row per action collected by a builder.
 * The builder gathers title, icon and callback triples in order, and show() copies them into a new
 * dialog, sets the dismiss listener and displays it. When the dialog creates its views it inflates
 * one row per item in insertion order. Tapping a row runs that item's action and then dismisses
 * the sheet.
 */
package com.allenex.eventicious.ui.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import ru.ptfrussia.R;

public class ActionBottomSheet extends BottomSheetDialog {
    /**
     * Copy of the builder's item list taken in the constructor, so items added to the builder
     * afterwards do not change this dialog.
     */
    private final List<Builder.Item> items = new ArrayList<>();

    private ActionBottomSheet(final Context context, final List<Builder.Item> items) {
        super(context);
        this.items.addAll(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_bottom_sheet);
        final ViewGroup content = findViewById(R.id.bottom_sheet_content);
        for (final Builder.Item item : items) {
            // Inflated with the container as parent but not attached, so the row gets layout
            // params from it and is added explicitly below.
            final TextView view = (TextView) getLayoutInflater().inflate(R.layout.i_bottom_sheet, content, false);
            view.setText(item.title);

            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, item.iconRes, 0, 0, 0);
            // The icon is tinted with the row's text color state list, so icon and label change
            // color together in pressed or disabled states.
            TextViewCompat.setCompoundDrawableTintList(view, view.getTextColors());

            view.setOnClickListener(v -> onItemClicked(item, v));

            // If the layout has no such container, the rows are still built but never shown.
            if (content != null) {
                content.addView(view);
            }
        }
    }

    private void onItemClicked(final Builder.Item item, final View view) {
        // The action runs before dismiss(), so it executes while the sheet is still showing and
        // before the dismiss listener is notified.
        item.action.run();
        dismiss();
    }

    public static class Builder {
        private final List<Item> items = new ArrayList<>();
        private OnDismissListener dismissListener;

        public Builder addItem(@StringRes int title, @DrawableRes int iconRes, @NonNull Runnable action) {
            items.add(new Item(title, iconRes, action));
            return this;
        }

        public Builder setOnDismissListener(@Nullable final OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current items, so one builder can show the sheet
         * more than once.
         */
        public Dialog show(final Context context) {
            final ActionBottomSheet sheet = new ActionBottomSheet(context, items);
            sheet.setOnDismissListener(dismissListener);
            sheet.show();
            return sheet;
        }

        private static class Item {
            @StringRes
            private final int title;

            @DrawableRes
            private final int iconRes;
            private final Runnable action;

            private Item(@StringRes int title, @DrawableRes int iconRes, @NonNull Runnable action) {
                this.title = title;
                this.iconRes = iconRes;
                this.action = action;
            }
        }
    }
}
