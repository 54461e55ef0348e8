package com.allenex.eventicious.ui.sessions.filters;

import android.content.res.Resources;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.eventicious.Color;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Badge;
import com.allenex.eventicious.db.entities.ChatMetadata;
import com.allenex.eventicious.ui.sessions.filters.adapters.HeaderAdapter;
import com.minyushov.adapter.AdapterItem;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.u;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import ru.ptfrussia.R;

/**
 * Keeps the working tag selection in memory and writes it to the database only on saveSelection.
 */
class TagFiltersModel implements FiltersContract.Model {

    /**
     * Starts with an empty collection so observeCount emits 0 before load finishes.
     */
    private final BehaviorRelay<Collection<Long>> selectedIds = BehaviorRelay.createDefault(CollectionsKt.a());
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final long sessionId;
    private final boolean isAllowed;

    private final EventDatabase2.ProfileDao sessionsSource;
    private final EventDatabase2.SessionRepositoryApi tagsSource;

    private final Resources resources;

    TagFiltersModel(long sessionId, boolean isAllowed, EventDatabase2.ProfileDao sessionsSource, EventDatabase2.SessionRepositoryApi tagsSource, Resources resources) {
        this.sessionId = sessionId;
        this.isAllowed = isAllowed;

        this.sessionsSource = sessionsSource;
        this.tagsSource = tagsSource;
        this.resources = resources;
    }

    @Override
    public Observable<List<AdapterItem>> observeItems() {
        // Recombines whenever tags, the selection or the count changes, so toggles redraw the
        // list.
        return Observable.a(
                sessionsSource.a(sessionId),
                selectedIds,
                tagsSource.a(sessionId).j(),
                (tags, indexes, count) -> CollectionsKt.c(CollectionsKt.b(tags, tag -> isVisibleFilter(count, tag)), chat -> toItem(indexes, chat))
        ).h(tags -> withHeader(tags));
    }

    // The placeholder tag (id -1) is only shown when the count is positive.
    private static Boolean isVisibleFilter(Long countResult, Badge it) {
        // Ordinary tags always pass; id -1 needs a positive count.
        return it.getId() != -1L || countResult > 0L;
    }

    private SelectionItem toItem(Collection<Long> selected, Badge badge) {
        if (badge.getId() != -1) {
            return SelectionItemsKt.toSelectionItem(badge, selected.contains(badge.getId()));
        } else {
            // The id -1 entry gets its own label and grey color instead of the badge's.
            return SelectionItemsKt.toSelectionItem(badge, resources.getString(R.string.schedule_filters_empty), new Color(resources.getColor(R.color.pale_grey)), selected.contains(badge.getId()));
        }
    }

    /**
     * The header is always first, so an empty tag list still yields one item.
     */
    private static List<AdapterItem> withHeader(List<AdapterItem> items) {
        List<AdapterItem> result = new ArrayList<AdapterItem>(items.size() + 1);
        result.add(new HeaderAdapter.HeaderItem());
        result.addAll(items);
        return result;
    }

    @Override
    public Observable<Integer> observeCount() {
        return selectedIds.h(Collection::size);
    }

    @Override
    public u<Boolean> observeEnabled() {
        return u.a(isAllowed);
    }

    @Override
    public Completable saveSelection() {
        return sessionsSource.a(sessionId, selectedIds.b());
    }

    @Override
    public Completable resetFilters() {
        return sessionsSource.c(sessionId);
    }

    @Override
    public void toggleItem(SelectionItem item) {
        if (item.isSelected()) {
            // Deselect removes every copy of the id; select appends without a duplicate check.
            selectedIds.accept(CollectionsKt.b(selectedIds.b(), id -> (id.longValue() != item.getId())));
        } else {
            selectedIds.accept(CollectionsKt.a(selectedIds.b(), item.getId()));
        }
    }

    @Override
    public void load() {
        // Seeds the selection once from the stored values; take-first keeps later database changes
        // from overwriting user toggles.
        disposables.a(
                sessionsSource.b(sessionId)
                        .h(items -> extractIds(items))
                        .j()
                        .b((io.reactivex.b.g) selectedIds)
                        .r()
        );
        // Keeps listening, so every emission of the tag list is merged into the current selection.
        disposables.a(
                sessionsSource.a(sessionId)
                        .h(items -> extractGroupIds(items))
                        .h(ids -> mergeSelection(ids))
                        .b((io.reactivex.b.g) selectedIds)
                        .r()
        );
    }

    private static List<Long> extractIds(List<? extends ChatMetadata> items) {
        return CollectionsKt.c(items, ChatMetadata::getId);
    }

    private static List<Long> extractGroupIds(List<? extends ChatMetadata> items) {
        return CollectionsKt.c(items, ChatMetadata::getId);
    }

    private Set<Long> mergeSelection(List<Long> allGroups) {
        // Reads the relay's current value, so this result depends on what the first subscription
        // has already pushed.
        return CollectionsKt.b(selectedIds.b(), allGroups);
    }

    @Override
    public void dispose() {
        disposables.c();
    }

}
