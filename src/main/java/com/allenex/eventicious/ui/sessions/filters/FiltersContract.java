/*
 * Defines the contract of the tag-filter screen as four cooperating roles. The model exposes
 * reactive streams of list items, of the selection count and of a single flag, plus save and reset
 * operations. The presenter turns view events into model calls and renders those streams onto the
 * view. The router leaves the screen.
 */
package com.allenex.eventicious.ui.sessions.filters;

import com.minyushov.adapter.ModularItem;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface FiltersContract {

    interface Model {

        Observable<List<ModularItem>> observeItems();

        Observable<Integer> observeCount();

        Single<Boolean> observeEnabled();

        Completable saveSelection();

        Completable resetFilters();

        /**
         * Flips one item's selection; the item's own selected flag decides whether its id is added
         * or removed.
         */
        void toggleItem(SelectionItem item);

        void load();

        void dispose();

    }

    interface View {

        void showItems(List<ModularItem> items);

        void hideItems();

        void showEmpty();

        void hideEmpty();

        void showSelectAll();

        void showNotNow();

        void showCount(int count);

        void disableConfirm();

    }

    interface Presenter {

        void attachView(View view);

        void detachView();

        void onTagToggled(SelectionItem item);

        void onSelectAll();

        void onBackClick();

        void onResetClick();

    }

    interface Router {
        void navigateToPager();
    }

}
