/*
 * Supplies the filter button's two streams. observeSelected follows the current event's items and
 * emits, for each schedule component holder, whether its filter is enabled. observeFilters reads
 * the selected tags for one filter id from the profile DAO and turns each badge into a
 * SelectionItem, passing true to every conversion. Resources are used only for the placeholder
 * name and grey color of the server id -1 entry.
 */
package com.allenex.eventicious.ui.sessions.filters.button;

import android.content.res.Resources;

import com.allenex.eventicious.Color;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Badge;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.Event2;
import com.allenex.eventicious.services.content.ScheduleComponentHolder;
import com.allenex.eventicious.ui.sessions.filters.SelectionItem;
import com.allenex.eventicious.ui.sessions.filters.SelectionItemsKt;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

import java.util.List;

import kotlin.collections.CollectionsKt;

import ru.ptfrussia.R;

public final class SelectionDataSource implements SelectionButtonContract.DataSource {

    private final long filterId;
    private final EventDatabase2.ProfileDao tagsRepository;
    private final CurrentEventApi.CurrentEventController eventService;
    private final Resources resources;

    public SelectionDataSource(final long filterId,
                               final EventDatabase2.ProfileDao tagsRepository,
                               final CurrentEventApi.CurrentEventController eventService,
                               final Resources resources) {
        this.filterId = filterId;
        this.tagsRepository = tagsRepository;
        this.eventService = eventService;
        this.resources = resources;
    }

    @Override
    public Observable<Boolean> observeSelected() {
        // switchMap drops the previous event's item stream whenever events emits, so only the
        // current event's items are followed. Each emitted list is then flattened into single
        // items.
        return eventService.events()
                .switchMap(CurrentEventApi.EventState::items)
                .flatMapIterable(Functions.identity())
                .filter((Predicate<Event2>) SelectionDataSource::isSelectionItem)
                .map(SelectionDataSource::isSelected);
    }

    private static boolean isSelectionItem(final Event2 event) {
        return event instanceof ScheduleComponentHolder;
    }

    private static Boolean isSelected(final Event2 event) {
        return event instanceof ScheduleComponentHolder && ((ScheduleComponentHolder) event).isFilterEnabled();
    }

    @Override
    public Observable<List<SelectionItem>> observeFilters() {
        // Every emission of the DAO's selected-tag list is mapped in full, and an empty list gives
        // an empty list.
        return tagsRepository.observeSelectedTags(filterId)
                .map(this::mapFilters);
    }

    private List<SelectionItem> mapFilters(final List<Badge> badges) {
        return CollectionsKt.map(badges, this::toFilter);
    }

    private SelectionItem toFilter(final Badge badge) {
        // Every badge other than the -1 server id keeps its own name and color.
        if (badge.getServerId() != -1L) {
            return SelectionItemsKt.toSelectionItem(badge, true);
        } else {
            // Entry without a tag gets the placeholder name and a neutral color.
            return SelectionItemsKt.toSelectionItem(badge, resources.getString(R.string.schedule_filters_empty),
                    new Color(resources.getColor(R.color.pale_grey)), true);
        }
    }

}
