/*
 * Unit-tests EventListSections, which orders event items and places a past-events header. Items
 * are built relative to the clock, so each one is set by hours from now. The header map is keyed
 * by an item index range, and its title is the int passed to the constructor, here 7.
 */
package com.allenex.eventicious.ui;

import static org.junit.Assert.assertEquals;

import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.ui.events.list.EventItems;
import com.allenex.eventicious.ui.events.list.EventListSections;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The events list's order: coming and running events first, by start; events over for more than a
 * day after them, under the past header, the latest first.
 */
public class EventListSectionsTest {

    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    private static EventItems.EventItem event(long id, long startsIn, long endsIn) {
        final long now = System.currentTimeMillis();
        return new EventItems.EventItem(id, "event " + id, null, null, new Date(now + startsIn), new Date(now + endsIn),
                null, null, null, EventInfo.Theme.LIGHT, EventInfo.Visibility.PUBLIC);
    }

    private static List<Long> ids(List<EventItems.EventItem> items) {
        final Long[] ids = new Long[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getId();
        }
        return Arrays.asList(ids);
    }

    @Test
    public void pastEventsFollowTheOthersUnderTheirHeader() {
        // The ends are -90, +50, -23, -30 and +5 hours. Events 1 and 4 ended more than a day ago
        // and count as past, while event 3 ended 23 hours ago and stays with the current ones.
        final EventListSections sections = new EventListSections(Arrays.asList(
                event(1, -100 * HOUR, -90 * HOUR),
                event(2, 48 * HOUR, 50 * HOUR),
                event(3, -30 * HOUR, -23 * HOUR),
                event(4, -60 * HOUR, -30 * HOUR),
                event(5, 2 * HOUR, 5 * HOUR)), 7);

        // Current events come by start: 3 (-30 h), 5 (+2 h), 2 (+48 h). Past ones follow, latest
        // first: 4 (start -60 h) before 1 (start -100 h).
        assertEquals(Arrays.asList(3L, 5L, 2L, 4L, 1L), ids(sections.getItems()));
        // The header spans indexes 3 to 4, the two past items.
        assertEquals(Collections.singleton(new kotlin.ranges.IntRange(3, 4)), sections.getHeaders().keySet());
        assertEquals(7, ((com.allenex.eventicious.ui.events.list.SectionHeaderAdapter.HeaderItem)
                sections.getHeaders().values().iterator().next()).getTitle());
    }

    @Test
    public void noPastEventsNoHeader() {
        // A single coming event has no past section, so the header map is empty.
        assertEquals(Collections.emptyMap(),
                new EventListSections(Collections.singletonList(event(1, HOUR, 2 * HOUR)), 7).getHeaders());
    }
}
