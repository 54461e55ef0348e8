/*
 * Backs the tag-filter screen for one session. The current selection is held in a BehaviorRelay of
 * tag ids. load() seeds that relay from the stored selection, then trims it to the tags that still
 * exist. observeItems() joins the session's tags, the selection and the count of untagged sessions
 * into list items. toggleItem() edits the relay, and saveSelection() writes its current value back
 * through the DAO.
 */
package com.allenex.eventicious.ui.sessions.filters;

import android.content.res.Resources;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.eventicious.Color;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Badge;
import com.allenex.eventicious.db.entities.ChatMetadata;
import com.allenex.eventicious.ui.sessions.filters.adapters.HeaderAdapter;
import com.minyushov.adapter.ModularItem;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import ru.ptfrussia.R;

class TagFiltersModel implements FiltersContract.Model {

    /**
     * Starts empty so combineLatest in observeItems and observeCount can emit before load() has
     * delivered anything.
     */
    private final BehaviorRelay<Collection<Long>> selectedIds = BehaviorRelay.createDefault(CollectionsKt.emptyList());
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
    public Observable<List<ModularItem>> observeItems() {
        // Re-emits whenever the tags, the selection or the untagged count changes. For example,
        // tags with ids 5 and -1, selection {5} and count 0 give a header plus one selected item
        // for tag 5.
        return Observable.combineLatest(
                sessionsSource.getTags(sessionId),
                selectedIds,
                tagsSource.observeUntaggedSessionsCount(sessionId).distinctUntilChanged(),
                (tags, indexes, count) -> CollectionsKt.map(CollectionsKt.filter(tags, tag -> isVisibleFilter(count, tag)), chat -> toItem(indexes, chat))
        ).map(tags -> withHeader(tags));
    }

    // The placeholder tag (id -1) is only shown when the count is positive.
    private static Boolean isVisibleFilter(Long countResult, Badge it) {
        return it.getServerId() != -1L || countResult > 0L;
    }

    private SelectionItem toItem(Collection<Long> selected, Badge badge) {
        if (badge.getServerId() != -1) {
            return SelectionItemsKt.toSelectionItem(badge, selected.contains(badge.getServerId()));
        } else {
            // The -1 entry gets a fixed label and pale grey colour from resources instead of the
            // badge's own.
            return SelectionItemsKt.toSelectionItem(badge, resources.getString(R.string.schedule_filters_empty), new Color(resources.getColor(R.color.pale_grey)), selected.contains(badge.getServerId()));
        }
    }

    /**
     * Capacity is items.size() + 1 to make room for the leading header.
     */
    private static List<ModularItem> withHeader(List<? extends ModularItem> items) {
        List<ModularItem> result = new ArrayList<ModularItem>(items.size() + 1);
        result.add(new HeaderAdapter.HeaderItem());
        result.addAll(items);
        return result;
    }

    @Override
    public Observable<Integer> observeCount() {
        return selectedIds.map(Collection::size);
    }

    @Override
    public Single<Boolean> observeEnabled() {
        return Single.just(isAllowed);
    }

    @Override
    public Completable saveSelection() {
        // Saves whatever the relay holds when called, so toggles made after this call are not
        // included.
        return sessionsSource.saveSelectedTags(sessionId, selectedIds.getValue());
    }

    @Override
    public Completable resetFilters() {
        return sessionsSource.clearTagsSelection(sessionId);
    }

    @Override
    public void toggleItem(SelectionItem item) {
        // Removal filters the id out by value. Addition appends it, relying on the item not being
        // selected to mean the id is absent.
        if (item.isSelected()) {
            selectedIds.accept(CollectionsKt.filter(selectedIds.getValue(), id -> (id.longValue() != item.getId())));
        } else {
            selectedIds.accept(CollectionsKt.plus(selectedIds.getValue(), item.getId()));
        }
    }

    @Override
    public void load() {
        // take(1) reads the stored selection only once, so later database emissions cannot
        // overwrite toggles the user has made since.
        disposables.add(
                sessionsSource.observeSelectedTags(sessionId)
                        .map(items -> extractIds(items))
                        .take(1)
                        .doOnNext((io.reactivex.functions.Consumer) selectedIds)
                        .subscribe()
        );
        // On every tag-list emission the selection is cut down to ids that still exist. For
        // example, a selection of {3, 7} with tags 3 and 4 becomes {3}.
        disposables.add(
                sessionsSource.getTags(sessionId)
                        .map(items -> extractGroupIds(items))
                        .map(ids -> mergeSelection(ids))
                        .doOnNext((io.reactivex.functions.Consumer) selectedIds)
                        .subscribe()
        );
    }

    private static List<Long> extractIds(List<? extends ChatMetadata> items) {
        return CollectionsKt.map(items, ChatMetadata::getServerId);
    }

    private static List<Long> extractGroupIds(List<? extends ChatMetadata> items) {
        return CollectionsKt.map(items, ChatMetadata::getServerId);
    }

    private Set<Long> mergeSelection(List<Long> allGroups) {
        // Reads the relay at call time, so the result depends on whether the stored selection has
        // already been pushed.
        return CollectionsKt.intersect(selectedIds.getValue(), allGroups);
    }

    @Override
    public void dispose() {
        // Stops both load() subscriptions; the relay keeps its last value.
        disposables.clear();
    }

}
