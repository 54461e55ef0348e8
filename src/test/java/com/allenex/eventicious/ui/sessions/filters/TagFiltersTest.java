package com.allenex.eventicious.ui.sessions.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allenex.eventicious.db.entities.Badge;
import com.allenex.eventicious.ui.sessions.StandInTest;
import com.allenex.eventicious.ui.sessions.filters.adapters.HeaderAdapter;
import com.allenex.eventicious.ui.sessions.filters.button.SelectionButtonContract;
import com.allenex.eventicious.ui.sessions.filters.button.SelectionDataSource;
import com.allenex.eventicious.ui.sessions.filters.button.SelectionPresenter;
import com.allenex.eventicious.ui.sessions.schedule.ScheduleSelectionStore;
import com.minyushov.adapter.ModularItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule's topic filters as the filters screen and the schedule's filter button wire them.
 */
@RunWith(RobolectricTestRunner.class)
public class TagFiltersTest extends StandInTest {

    private final List<String> calls = new ArrayList<>();
    private volatile List<ModularItem> items;

    private final FiltersContract.View view = new FiltersContract.View() {
        @Override
        public void showItems(List<ModularItem> shown) {
            items = shown;
        }

        @Override
        public void hideItems() {
            calls.add("hideItems");
        }

        @Override
        public void showEmpty() {
            calls.add("showEmpty");
        }

        @Override
        public void hideEmpty() {
        }

        @Override
        public void showSelectAll() {
            calls.add("showSelectAll");
        }

        @Override
        public void showNotNow() {
            calls.add("showNotNow");
        }

        @Override
        public void showCount(int count) {
            calls.add("showCount " + count);
        }

        @Override
        public void disableConfirm() {
            calls.add("disableConfirm");
        }
    };

    private FiltersPresenterImpl presenter(boolean canSkip) {
        TagFiltersModel model = new TagFiltersModel(EVENT, canSkip, app.getDatabase().getProfileDao(),
                app.getDatabase().getSessionRepository(), app.getContext().getResources());
        return new FiltersPresenterImpl(model, () -> calls.add("navigateToPager"), new ScheduleSelectionStore(EVENT, app.getPreferences()));
    }

    private List<String> selected() {
        List<String> names = new ArrayList<>();
        for (Badge badge : app.getDatabase().getProfileDao().observeSelectedTags(EVENT).blockingFirst()) {
            names.add(badge.getName());
        }
        return names;
    }

    private SelectionItem item(String name) {
        for (ModularItem item : items) {
            if (item instanceof SelectionItem && ((SelectionItem) item).getName().equals(name)) {
                return (SelectionItem) item;
            }
        }
        throw new AssertionError("no " + name + " in " + items);
    }

    @Test
    public void pickedTopicsAreSavedAndShownOnTheFilterButton() throws Exception {
        openEvent("1717");
        FiltersPresenterImpl presenter = presenter(false);
        presenter.attachView(view);
        waitFor(() -> items != null && calls.contains("disableConfirm") && calls.contains("showSelectAll"));
        assertTrue(items.get(0) instanceof HeaderAdapter.HeaderItem);
        assertEquals(3, items.size());

        presenter.onTagToggled(item("Web"));
        waitFor(() -> calls.contains("showCount 1") && item("Web").isSelected());
        presenter.onSelectAll();
        waitFor(() -> calls.contains("navigateToPager"));
        assertEquals(List.of("Web"), selected());

        List<String> button = new ArrayList<>();
        SelectionPresenter buttonPresenter = new SelectionPresenter(new SelectionDataSource(EVENT, app.getDatabase().getProfileDao(),
                app.getEventsComponent().currentEvent(), app.getContext().getResources()), () -> button.add("openFilters"));
        buttonPresenter.attach(new SelectionButtonContract.View2() {
            @Override
            public void show() {
                button.add("show");
            }

            @Override
            public void hide() {
                button.add("hide");
            }

            @Override
            public void showLabel() {
                button.add("showLabel");
            }

            @Override
            public void hideLabel() {
                button.add("hideLabel");
            }

            @Override
            public void setLabelOne(String name) {
                button.add("label " + name);
            }

            @Override
            public void setLabelMany(int filters) {
                button.add("label " + filters);
            }
        });
        waitFor(() -> button.contains("show") && button.contains("showLabel"));
        assertTrue(button.contains("label Web"));
        buttonPresenter.onClick();
        assertTrue(button.contains("openFilters"));
        buttonPresenter.detach();
    }

    @Test
    public void resettingClearsThePickedTopicsAndTheScheduleSelection() throws Exception {
        openEvent("1717");
        await(app.getDatabase().getProfileDao().saveSelectedTags(EVENT, List.of(1L, 2L)));
        ScheduleSelectionStore schedule = new ScheduleSelectionStore(EVENT, app.getPreferences());
        schedule.setDay(1586822400000L);
        FiltersPresenterImpl presenter = presenter(false);
        presenter.attachView(view);
        waitFor(() -> calls.contains("showCount 2"));

        presenter.onResetClick();
        waitFor(() -> calls.contains("navigateToPager"));
        assertTrue(selected().isEmpty());
        assertEquals(-1L, schedule.getDay());
    }

    @Test
    public void aScreenThatCanBeSkippedOffersNotNow() throws Exception {
        openEvent("1717");
        FiltersPresenterImpl presenter = presenter(true);
        presenter.attachView(view);
        waitFor(() -> calls.contains("showNotNow"));
        presenter.onBackClick();
        assertEquals("navigateToPager", calls.get(calls.size() - 1));
    }
}
