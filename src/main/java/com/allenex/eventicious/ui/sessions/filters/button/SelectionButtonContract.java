/*
 * Groups the four roles of the floating filter button. The presenter subscribes to the data
 * source's two streams between attach and detach, uses them to drive the view, and passes clicks
 * on to the router.
 */
package com.allenex.eventicious.ui.sessions.filters.button;

import io.reactivex.Observable;

import java.util.List;

import com.allenex.eventicious.ui.sessions.filters.SelectionItem;

public interface SelectionButtonContract {

    interface View2 {

        void show();

        void hide();

        void showLabel();

        void hideLabel();

        void setLabelOne(String name);

        void setLabelMany(int filters);
    }

    interface Presenter {

        void attach(final View2 view);

        void detach();

        void onClick();
    }

    interface Router {

        void openFilters();
    }

    interface DataSource {

        Observable<List<SelectionItem>> observeFilters();

        Observable<Boolean> observeSelected();
    }
}
