/*
 * A boolean field whose value is kept as the string "true" or "false". initState is used when
 * storage has no entry. It has one attribute, a label resource under key 1. The checked state
 * lives in a separate relay that starts at true.
 */
package com.allenex.eventicious.ui.profile.edit.fields;

import android.util.SparseIntArray;

import androidx.annotation.IdRes;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

public final class CheckboxField extends ProfileField {
    private static int checkedKey = 1;

    private final Relay<Boolean> checkedRelay = BehaviorRelay.createDefault(true);

    CheckboxField(final ProfileStorage store,
                  final int type,
                  final String key,
                  @IdRes final int normalState,
                  final int flags,
                  final boolean initState) {
        super(store, type, key, createAttributes(normalState), flags, Boolean.toString(initState));
    }

    @IdRes
    public int getLabel() {
        return getAttributes().get(checkedKey);
    }

    private static SparseIntArray createAttributes(@IdRes int id) {
        final SparseIntArray attrs = new SparseIntArray();
        attrs.put(checkedKey, id);

        return attrs;
    }

    public Observable<Boolean> observeChecked() {
        // The relay replays its latest state to each new subscriber, and repeats are dropped:
        // calling setChecked(true) twice emits once.
        return checkedRelay.distinctUntilChanged();
    }

    public void setChecked(final boolean state) {
        checkedRelay.accept(state);
    }
}
