// Stand-in for the WheelPicker library fork (com.aigestudio.wheelpicker): written from the app's callers.
package com.aigestudio.wheelpicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the items of one {@link WheelPicker} and the selected one, and reports the data of each item
 * the user turns the wheel to.
 */
public class WheelAdapter<T> {

    private List<WheelItem<T>> items = Collections.emptyList();
    private int selectedPosition = -1;
    @Nullable
    private WheelPicker picker;
    @Nullable
    private OnItemSelectedListener<T> listener;

    /**
     * Shows this adapter's items on the picker and follows its selection.
     */
    public void attach(@NonNull WheelPicker picker) {
        this.picker = picker;
        picker.setOnItemSelectedListener((wheel, data, position) -> {
            selectedPosition = position;
            notifySelection();
        });
        picker.setData(items);
        picker.setSelectedItemPosition(Math.max(selectedPosition, 0));
    }

    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setItems(@NonNull List<WheelItem<T>> items, int selectedPosition) {
        setItems(items, selectedPosition, false);
    }

    /**
     * Replaces the items and selects the one at selectedPosition, kept within the list (an empty
     * list selects nothing). With notify the listener is told of the selected item at once.
     */
    public void setItems(@NonNull List<WheelItem<T>> items, int selectedPosition, boolean notify) {
        this.items = new ArrayList<>(items);
        this.selectedPosition = this.items.isEmpty()
                ? -1
                : Math.max(0, Math.min(selectedPosition, this.items.size() - 1));
        if (picker != null) {
            picker.setData(this.items);
            picker.setSelectedItemPosition(Math.max(this.selectedPosition, 0));
        }
        if (notify) {
            notifySelection();
        }
    }

    @Nullable
    public WheelItem<T> getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    private void notifySelection() {
        if (listener != null) {
            final WheelItem<T> selected = getSelectedItem();
            listener.onItemSelected(selected == null ? null : selected.getData());
        }
    }

    public interface OnItemSelectedListener<T> {

        /** Gets null only when told of the selection of an empty list. */
        void onItemSelected(T data);
    }
}
