/*
 * Drives a RecyclerView of editable profile rows by combining six delegate modules, one per row
 * kind, over a single list data source. Each delegate is attached to this adapter as its binder
 * and reaches back into it for shared state: a replayed phone state stream, a refresh signal, a
 * change stream fed by text, photo and phone rows, and the focused row index. Subclasses react to
 * field changes, the done action and country code clicks. Replacing the items through setItems, or
 * calling dispose, first releases subscriptions held by disposable items.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.App;
import com.allenex.eventicious.ui.profile.edit.PhoneValue;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.allenex.eventicious.ui.profile.photo.PhotoEditor;
import com.minyushov.adapter.AdapterModule;
import com.minyushov.adapter.ModularItem;
import com.minyushov.adapter.ModularAdapter;
import com.minyushov.adapter.ListDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public abstract class EditProfileAdapter extends ModularAdapter<RecyclerView.ViewHolder, ModularItem> {
    /**
     * List-backed source holding the current rows; focus lookups search it by equality through
     * indexOf.
     */
    private final ModularAdapter.DataSource<ModularItem> itemAdapter = new ListDataSource<>();
    /**
     * BehaviorRelay replays the latest PhoneValue, so a phone row bound after emitState still
     * receives the current country code.
     */
    private final Relay<PhoneValue> stateRelay = BehaviorRelay.create();
    /**
     * Publish relay: subscribers see only refreshes signalled after they subscribe.
     */
    private final Relay<Object> refreshRelay = PublishRelay.create();
    /**
     * Shared with the text, photo and phone delegates, which push the edited field here after
     * committing its new value.
     */
    private final Relay<ProfileField> changeRelay = PublishRelay.create();

    private final List<BaseFieldAdapter> delegates = new ArrayList<>();

    // -1 when no item is focused
    private int focusedPosition;

    protected EditProfileAdapter(final RecyclerView recyclerView, final PhotoEditor photoEditor) {
        setDataSource(itemAdapter);
        delegates.add(new CategoryAdapter());
        // The text delegate's mask manager is resolved from the application component reached
        // through the RecyclerView's context.
        delegates.add(new TextFieldAdapter(changeRelay, App.fromContext(recyclerView.getContext()).getAppComponent().getMaskManager()));
        delegates.add(new PhotoFieldDelegate(changeRelay, photoEditor));
        delegates.add(new SwitchFieldDelegate());
        delegates.add(new PhoneFieldDelegate(changeRelay));
        // Button rows skip changeRelay; a click hands the button's field straight to the subclass
        // through onFieldChanged.
        delegates.add(new ButtonAdapter() {
            @Override
            public void onItemClicked(final ButtonItem item, final int pos) {
                onFieldChanged(item.field);
            }
        });

        // Each delegate gets this adapter as its binder; the phone delegate later reads it back
        // for focus tracking and the state stream.
        for (final BaseFieldAdapter adapter : delegates) {
            adapter.attachBinder(this);
        }
    }

    public void emitState(final PhoneValue value) {
        stateRelay.accept(value);
    }

    public void refresh() {
        refreshRelay.accept(new Object());
    }

    Observable<PhoneValue> stateStream() {
        return stateRelay;
    }

    Observable<Object> refreshStream() {
        return refreshRelay;
    }

    public Observable<ProfileField> changeStream() {
        return changeRelay;
    }

    public void setItems(final List<ModularItem> items) {
        // Old items are disposed before the new list is set, so subscriptions tied to previous
        // rows stop updating views.
        disposeItems();
        itemAdapter.setItems(items);
    }

    public void dispose() {
        // Ends item subscriptions first, then disposes any delegate that implements Disposable.
        disposeItems();
        for (final AdapterModule adapter : delegates) {
            if (adapter instanceof Disposable) {
                ((Disposable) adapter).dispose();
            }
        }
    }

    private void disposeItems() {
        for (final ModularItem item : itemAdapter.getItems()) {
            if (item instanceof Disposable) {
                ((Disposable) item).dispose();
            }
        }
    }

    protected abstract void onFieldChanged(ProfileField field);

    public abstract void onDoneClicked();

    protected abstract void onCountryCodeClicked();

    public void setFocusedItem(final ModularItem item) {
        // Stores the item's index in the current list; an item not in the list gives -1 from
        // indexOf, the same as passing null. Example: focusing the third row stores 2.
        if (item != null) {
            final List<ModularItem> items = itemAdapter.getItems();
            focusedPosition = items.indexOf(item);
        } else {
            focusedPosition = -1;
        }
    }

    public boolean isFocused(final ModularItem item) {
        final List<ModularItem> items = itemAdapter.getItems();
        final int pos = items.indexOf(item);
        // The -1 check stops an absent item, whose indexOf is also -1, from matching when nothing
        // is focused.
        return focusedPosition != -1 && focusedPosition == pos;
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    public void setFocusedPosition(final int focusedPosition) {
        // No bounds check here: callers must pass a valid index or -1.
        this.focusedPosition = focusedPosition;
    }

    // True when the item is the last text field binding in the list
    boolean isLastItem(ModularItem currentItem) {
        final List<ModularItem> items = itemAdapter.getItems();
        // Walks backwards from the end, so the first TextFieldBinding met is the last one and rows
        // of other types after it are skipped. Example: for [text A, text B, switch], B gives true
        // and A gives false.
        for (ListIterator<ModularItem> iterator = items.listIterator(items.size()); iterator.hasPrevious(); ) {
            ModularItem item = iterator.previous();
            if (item instanceof TextFieldBinding) {
                return currentItem == item;
            }
        }
        return false;
    }
}
