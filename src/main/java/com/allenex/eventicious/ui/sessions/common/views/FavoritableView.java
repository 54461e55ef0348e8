/*
 * Lets a list adapter set and read back one favourite-change listener on any session row that has
 * a star; passing null removes the listener.
 */
package com.allenex.eventicious.ui.sessions.common.views;

import androidx.annotation.Nullable;

import com.allenex.eventicious.ui.common.validation.ResultCallback;
import com.allenex.eventicious.ui.sessions.common.data.SessionItem;

/**
 * A session row with a favourite toggle: a tap on it reports the row's session and the new state.
 */
public interface FavoritableView {

    @Nullable
    ResultCallback<SessionItem> getOnFavoriteChangeListener();

    void setOnFavoriteChangeListener(@Nullable ResultCallback<SessionItem> listener);
}
