/*
 * Groups the contracts for an options menu: a source emitting lists of option items, a presenter
 * driving loads and selections, and a view that shows, hides and pops up those items.
 */
package com.allenex.eventicious.ui.common.options;

import io.reactivex.Observable;

import java.util.List;

public interface OptionsContract {

    interface OptionsSource {
        Observable<List<OptionItem>> optionItems();
    }

    interface OptionsPresenter {
        void attach(OptionsView view);

        void detach();

        void onItemSelected(OptionItem item);

        void loadItems();
    }

    interface OptionsView {
        void show();

        void hide();

        void showItems(List<OptionItem> items);

        void dismissPopup();

        void showMessage(int messageRes);
    }
}
