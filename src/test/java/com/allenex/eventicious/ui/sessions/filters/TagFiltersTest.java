/*
 * Drives the topic filters presenter over a TagFiltersModel that reads the real profile store and
 * session repository. The test's navigator only records navigateToPager, and a stub view records
 * the calls the tests wait for. The schedule selection store shares the app's preferences with a
 * store the test keeps, so a reset made through the presenter is visible to the test's instance.
 */
package com.allenex.eventicious.ui.sessions.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allenex.eventicious.db.entities.Badge;
import com.allenex.eventicious.ui.sessions.StandInTest;
import com.allenex.eventicious.ui.sessions.schedule.ScheduleSelectionStore;
import com.minyushov.adapter.ModularItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic filters screen's reset and skip (picking topics from the schedule: ScheduleTest).
 */
@RunWith(RobolectricTestRunner.class)
public class TagFiltersTest extends StandInTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Volatile because the presenter sets it from another thread while the test thread may read
     * it.
     */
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
        // canSkip decides whether the screen offers "not now".
        TagFiltersModel model = new TagFiltersModel(EVENT, canSkip, app.getDatabase().getProfileDao(),
                app.getDatabase().getSessionRepository(), app.getContext().getResources());
        // A fresh store over the same event and preferences, so it sees the day the test stores.
        return new FiltersPresenterImpl(model, () -> calls.add("navigateToPager"), new ScheduleSelectionStore(EVENT, app.getPreferences()));
    }

    private List<String> selected() {
        List<String> names = new ArrayList<>();
        for (Badge badge : app.getDatabase().getProfileDao().observeSelectedTags(EVENT).blockingFirst()) {
            names.add(badge.getName());
        }
        return names;
    }

    @Test
    public void resettingClearsThePickedTopicsAndTheScheduleSelection() throws Exception {
        openEvent("171717");
        // Two topics are saved and awaited before attaching, so the first count the view receives
        // is 2.
        await(app.getDatabase().getProfileDao().saveSelectedTags(EVENT, List.of(1L, 2L)));
        ScheduleSelectionStore schedule = new ScheduleSelectionStore(EVENT, app.getPreferences());
        // A day is stored so the reset can be seen clearing it.
        schedule.setDay(1586822400000L);
        FiltersPresenterImpl presenter = presenter(false);
        presenter.attachView(view);
        waitFor(() -> calls.contains("showCount 2"));

        presenter.onResetClick();
        waitFor(() -> calls.contains("navigateToPager"));
        assertTrue(selected().isEmpty());
        // After a reset the store reports -1, meaning no day is chosen.
        assertEquals(-1L, schedule.getDay());
    }

    @Test
    public void aScreenThatCanBeSkippedOffersNotNow() throws Exception {
        openEvent("171717");
        FiltersPresenterImpl presenter = presenter(true);
        presenter.attachView(view);
        // A skippable screen shows "not now".
        waitFor(() -> calls.contains("showNotNow"));
        presenter.onBackClick();
        // Back navigates to the pager, which is the last recorded call.
        assertEquals("navigateToPager", calls.get(calls.size() - 1));
    }
}
