/*
 * Turns the results of one content load into a list of deferred database writes. buildSyncTasks
 * picks each result kind out of the bundle, and for each non-null payload adds Completables that
 * map the data on subscription with Single.fromCallable. Each task then replaces stored rows
 * through a concatArray of delete and save calls. The attendee tasks and the first schedule task
 * fill two shared collections that later schedule tasks read, so those later tasks see that data
 * only when subscribed after them. No DAO method is called while the list is built; each is called
 * only when its task is subscribed.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.content.entities.GlobalMap;
import com.allenex.eventicious.api.content.entities.IndoorMapInfo;
import com.allenex.eventicious.api.content.entities.Schedule;
import com.allenex.eventicious.api.content.entities.Session;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Attendee;
import com.allenex.eventicious.db.entities.Location2;
import com.allenex.eventicious.db.entities.TypedItem;
import com.allenex.eventicious.mapping.AdvertisementMappingKt;
import com.allenex.eventicious.mapping.AttendeeContent;
import com.allenex.eventicious.mapping.AttendeeMappingKt;
import com.allenex.eventicious.mapping.IndoorMaps;
import com.allenex.eventicious.mapping.LocationMappingKt;
import com.allenex.eventicious.mapping.MapEntitiesKt;
import com.allenex.eventicious.mapping.MeetingEntitiesKt;
import com.allenex.eventicious.mapping.SessionMapperKt;
import com.allenex.eventicious.mapping.TagMapper;
import com.allenex.eventicious.services.content2.AttendeesSource.AttendeesResult;
import com.allenex.eventicious.services.content2.GlobalMapSource.GlobalMapResult;
import com.allenex.eventicious.services.content2.IndoorMapInfoSource.IndoorMapInfoResult;
import com.allenex.eventicious.services.content2.IndoorMapSource.IndoorMapResult;
import com.allenex.eventicious.services.content2.MeetingsSource.MeetingsResult;
import com.allenex.eventicious.services.content2.ScheduleSource.ScheduleData;
import com.allenex.eventicious.services.content2.TagSource.TagData;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SyncPlanner {

    /**
     * Builds tasks in a fixed order: attendee chunks, five schedule tasks, two global map tasks,
     * indoor map infos, indoor maps, tags, then meetings. A kind that is absent or has a null
     * payload adds no task, so a bundle with none of these kinds yields an empty list.
     */
    static List<Completable> buildSyncTasks(final DatabaseFacade database, final ContentBundle bundle) {
        AttendeesResult attendeeResults = null;
        ScheduleData scheduleResults = null;
        IndoorMapInfoResult indoorMapPoints = null;
        GlobalMapResult globalMapResults = null;
        IndoorMapResult indoorMapResults = null;
        TagData routeTagResults = null;
        MeetingsResult meetingResults = null;

        // Each kind is matched by type with no break, so if the bundle holds several results of
        // one kind, the last one wins.
        for (LoadResult loadResult : bundle.results) {
            if (loadResult instanceof AttendeesResult) {
                attendeeResults = (AttendeesResult) loadResult;
            }

            if (loadResult instanceof ScheduleData) {
                scheduleResults = (ScheduleData) loadResult;
            }

            if (loadResult instanceof IndoorMapInfoResult) {
                indoorMapPoints = (IndoorMapInfoResult) loadResult;
            }

            if (loadResult instanceof GlobalMapResult) {
                globalMapResults = (GlobalMapResult) loadResult;
            }

            if (loadResult instanceof IndoorMapResult) {
                indoorMapResults = (IndoorMapResult) loadResult;
            }

            if (loadResult instanceof TagData) {
                routeTagResults = (TagData) loadResult;
            }

            if (loadResult instanceof MeetingsResult) {
                meetingResults = (MeetingsResult) loadResult;
            }
        }

        final long eventId = bundle.eventData.key.event.id;
        final String language = bundle.eventData.key.language;

        final List<Completable> tasks = new ArrayList<>();
        // Filled by the attendee tasks as they succeed and read by the session task. Sessions find
        // these speakers in memory only if the attendee tasks ran first; otherwise
        // buildSessionEntities falls back to database lookups.
        final List<Attendee> newAttendees = new ArrayList<>();

        if (attendeeResults != null) {
            if (attendeeResults.attendees != null) {
                // Attendees are mapped and stored in chunks of 500.
                for (final List attendeeBatch : kotlin.collections.CollectionsKt.chunked(
                        attendeeResults.attendees, 500
                )) {
                    // For example, 1,200 attendees give chunks of 500, 500 and 200, so three
                    // tasks. Speakers are collected before the filter, so a chunk with nothing to
                    // save or delete still contributes its speakers while skipping the database
                    // write.
                    tasks.add(
                            Single.fromCallable(() -> toAttendeeContent(attendeeBatch))
                                    .doOnSuccess(attendeeContent -> newAttendees.addAll(attendeeContent.getSpeakers()))
                                    .filter(attendeeContent -> !attendeeContent.getAttendees().isEmpty()
                                            || !attendeeContent.getDeletedAttendees().isEmpty()
                                    )
                                    .flatMapCompletable(attendeeContent -> attendeeChanges(database, attendeeContent))
                    );
                }
            }
        }

        if (scheduleResults != null) {
            if (scheduleResults.schedule != null) {
                final Schedule schedule = scheduleResults.schedule;
                // Shared location map: the first schedule task fills it, and the advertisement and
                // session tasks read its values, so they see locations only when subscribed after
                // that task.
                final Map<Long, Location2> locations = new HashMap<>();

                // Locations are mapped, copied into the shared map, then stored by a
                // delete-except-keys call followed by a save.
                tasks.add(
                        Single.fromCallable(() -> sessionMap(eventId, language, schedule))
                                .doOnSuccess(locations::putAll)
                                .flatMapCompletable(locationMap -> persistLinks(database, eventId, language, locationMap))
                );

                tasks.add(
                        Single.fromCallable(() -> tagMap(eventId, language, schedule, locations))
                                .flatMapCompletable(tagMap -> persistFloors(database, eventId, language, tagMap))
                );

                // Session entities resolve speakers from newAttendees and take locations from the
                // shared map, so this task relies on the attendee and location tasks having run
                // before it.
                tasks.add(

                        Single.fromCallable(() -> buildSessions(database, schedule, newAttendees, locations, eventId, language))
                        .flatMapCompletable(sessions -> persistSpeakers(database, eventId, language, sessions))
                );

                // Runs deleteSessionsOfEvent for the whole event with no language, then saves the
                // items built by toReportItems, then calls insertLocationIfAbsent, in that order.
                tasks.add(
                        Single.fromCallable(() -> scheduleIds(schedule))
                            .flatMapCompletable(ids -> persistSchedule(database, eventId, language, ids))
                );

                // The event's slot relations are deleted and rewritten from the sessions' slots,
                // scoped by event id only.
                tasks.add(
                        Single.fromCallable(() -> scheduleIdsFor(eventId, schedule))
                            .flatMapCompletable(ids -> persistIds(database, eventId, ids))
                );
            }
        }

        if (globalMapResults != null) {
            if (globalMapResults.map != null) {
                final GlobalMap map = globalMapResults.map;

                // The global map row is replaced per event, while its pins in the next task are
                // replaced per event and language.
                tasks.add(
                        Single.fromCallable(() -> buildMapEntity(map, eventId))
                            .flatMapCompletable(mapEntity -> persistMap(database, eventId, mapEntity))
                );

                tasks.add(
                        Single.fromCallable(() -> mapIds(map, eventId, language))
                            .flatMapCompletable(ids -> persistMapIds(database, eventId, language, ids))
                );
            }
        }

        if (indoorMapPoints != null) {
            if (indoorMapPoints.mapInfos != null) {
                final List<IndoorMapInfo> mapInfoList = indoorMapPoints.mapInfos;

                // Info entities and per-map pins both come from the same source list, and are
                // written by one task that persistIndoorMap orders.
                tasks.add(
                        Single.fromCallable(() -> indoorMapPoints(eventId, language, mapInfoList))
                            .flatMapCompletable(indoorMapInfos -> persistIndoorMap(database, eventId, language, mapInfoList, indoorMapInfos))
                );
            }
        }

        if (indoorMapResults != null) {
            if (indoorMapResults.indoorMaps != null) {
                final List indoorMaps = indoorMapResults.indoorMaps;

                tasks.add(
                        Single.fromCallable(() -> buildRoutes(eventId, language, indoorMaps))
                            .flatMapCompletable(bundles -> persistRoutes(database, eventId, language, bundles))
                );
            }
        }

        if (routeTagResults != null) {
            if (routeTagResults.tags != null) {
                final List tags = routeTagResults.tags;
                tasks.add(
                        Single.fromCallable(() -> routeMap(eventId, language, tags))
                                .flatMapCompletable(tagMap -> persistRouteMap(database, eventId, language, tagMap))
                );
            }
        }

        if (meetingResults != null) {
            // A profileId of -1 means no meeting data for an event, so nothing is stored.
            if ((meetingResults.profileId != -1) && (meetingResults.meetings != null)) {
                final long groupProfileId = meetingResults.profileId;
                final List groupMeetings = meetingResults.meetings;
                // The meeting delete-except call receives only the new keys, with no event or
                // language, so which rows it keeps depends on the key set alone.
                tasks.add(
                        Single.fromCallable(() -> groupByIdMap(groupMeetings, groupProfileId))
                                .flatMapCompletable(groupMap -> persistGroups(database, groupMap))
                );
            }
        }

        return tasks;
    }

    private static AttendeeContent toAttendeeContent(List batch) {
        return AttendeeMappingKt.toAttendeeContent(batch);
    }

    private static CompletableSource attendeeChanges(DatabaseFacade database, AttendeeContent attendeeContent) {
        return Completable.concatArray(
                database.getAttendeeDao().deleteAttendees(attendeeContent.getDeletedAttendees()),
                database.getAttendeeDao().saveAttendees(attendeeContent.getAttendees())
        );
    }

    private static Map<Long, Location2> sessionMap(long eventId, String language, Schedule sourceData) {
        return LocationMappingKt.toLocationMap(eventId, language, sourceData.getLocations());
    }

    /**
     * Shared pattern of the persist helpers: the new key set goes to the delete-except call, then
     * the values are saved. concatArray runs them in order and stops at the first error, so a
     * failed delete skips the save.
     */
    private static CompletableSource persistLinks(DatabaseFacade database, long eventId, String language, Map<Long,
            Location2> locationMap) {
        return Completable.concatArray(
                database.getLocationRepository().deleteLocationsExcept(locationMap.keySet(), eventId, language),
                database.getLocationRepository().saveLocations(locationMap.values())
        );
    }

    private static Map tagMap(long eventId, String language, Schedule sourceData, Map<Long, Location2> locations) {
        // Advertisements are mapped against the location entities, so an unfilled shared map here
        // means they are built with no locations.
        return AdvertisementMappingKt.toAdvertisementMap(eventId, language, sourceData.getAdvertisements(), locations.values());
    }

    private static CompletableSource persistFloors(DatabaseFacade database, long eventId, String language, Map tagMap) {
        return Completable.concatArray(
                database.getAdvertisementSource().removeAdvertisementsExcept(tagMap.keySet(), eventId, language),
                database.getAdvertisementSource().saveAdvertisements(tagMap.values())
        );
    }

    private static Map<Long, com.allenex.eventicious.db.entities.Session> buildSessions(DatabaseFacade database, Schedule sourceData, final List<Attendee> attendeeContent, Map<Long, Location2> locationMap, long eventId, String language) {
        return buildSessionEntities(database.getAttendeeDao(), sourceData.getSessions(), attendeeContent, locationMap, eventId, language);
    }

    private static CompletableSource persistSpeakers(DatabaseFacade database, long eventId, String language, Map<Long, com.allenex.eventicious.db.entities.Session> sessionMap) {
        return Completable.concatArray(
                database.getSessionRepository().deleteSessionsExcept(sessionMap.keySet(), eventId, language),
                database.getSessionRepository().saveSessions(sessionMap.values())
        );
    }

    private static List scheduleIds(Schedule sourceData) {
        return SessionMapperKt.toReportItems(sourceData.getSessions());
    }

    private static CompletableSource persistSchedule(DatabaseFacade database, long eventId, String language, List sessionIds) {
        return Completable.concatArray(
                database.getSessionRepository().deleteSessionsOfEvent(eventId),
                database.getSessionRepository().saveTagsRelations(sessionIds),
                database.getSessionRepository().insertLocationIfAbsent(eventId, language)
        );
    }

    private static List scheduleIdsFor(long eventId, Schedule sourceData) {
        return SessionMapperKt.toSlots(eventId, sourceData.getSessions());
    }

    private static CompletableSource persistIds(DatabaseFacade database, long eventId, List slots) {
        return Completable.concatArray(
                database.getSessionRepository().deleteSessionRelations(eventId),
                database.getSessionRepository().saveRelations(slots)
        );
    }

    private static TypedItem buildMapEntity(final GlobalMap sourceData, long eventId) {
        return MapEntitiesKt.toGlobalMapEntity(sourceData, eventId);
    }

    private static CompletableSource persistMap(DatabaseFacade database, long eventId, TypedItem mapEntity) {
        return Completable.concatArray(
                database.getFeedbackDao().deleteGlobalMap(eventId),
                database.getFeedbackDao().saveGlobalMap(mapEntity)
        );
    }

    private static List mapIds(GlobalMap sourceData, long eventId, String language) {
        return MapEntitiesKt.toGlobalMapPinEntities(sourceData.getPins(), eventId, language);
    }

    private static CompletableSource persistMapIds(DatabaseFacade database, long eventId, String language, List mapPins) {
        return Completable.concatArray(
                database.getFeedbackDao().deleteGlobalPins(eventId, language),
                database.getFeedbackDao().saveGlobalPins(mapPins)
        );
    }

    private static List indoorMapPoints(long eventId, String language, List<IndoorMapInfo> mapInfoList) {
        return MapEntitiesKt.toIndoorMapInfoEntities(eventId, language, mapInfoList);
    }

    /**
     * Infos are deleted and saved before the indoor pins are deleted. Pins are then mapped per
     * IndoorMapInfo at subscription and saved by concatMapCompletable, one map at a time in source
     * order.
     */
    private static CompletableSource persistIndoorMap(DatabaseFacade database, long eventId, String language, List<IndoorMapInfo> sourceData, List indoorMapInfos) {
        return Completable.concatArray(
                database.getFeedbackDao().deleteMapInfos(eventId, language),
                database.getFeedbackDao().saveMapInfos(indoorMapInfos),
                database.getFeedbackDao().deleteIndoorPins(eventId, language),
                Observable.fromIterable(sourceData).map(
                        info -> MapEntitiesKt.toIndoorMapPinEntities(eventId, language, info.getId(), info.getPins())
                ).concatMapCompletable(mapInfo -> database.getFeedbackDao().saveIndoorPins(mapInfo))
        );
    }

    private static IndoorMaps buildRoutes(long eventId, String language, List indoorMaps) {
        return MapEntitiesKt.toIndoorMapBundle(eventId, language, indoorMaps);
    }

    private static CompletableSource persistRoutes(DatabaseFacade database, long eventId, String language, IndoorMaps indoorMaps) {
        return Completable.concatArray(
                database.getFeedbackDao().deleteIndoorMaps(eventId, language),
                database.getFeedbackDao().saveIndoorMaps(indoorMaps.getMaps(), indoorMaps.getPins())
        );
    }

    private static Map routeMap(long eventId, String language, List tags) {
        return TagMapper.toTagMap(eventId, language, tags);
    }

    private static CompletableSource persistRouteMap(DatabaseFacade database, long eventId, String language, Map tagMap) {
        // Tags use the same delete-except-keys then save pattern, stored through the profile DAO.
        return Completable.concatArray(
                database.getProfileDao().removeTagsExcept(tagMap.keySet(), eventId, language),
                database.getProfileDao().saveTags(tagMap.values())
        );
    }

    private static Map groupByIdMap(List groupMeetings, long groupProfileId) {
        return MeetingEntitiesKt.toMeetingEntityMap(groupMeetings, groupProfileId);
    }

    private static CompletableSource persistGroups(DatabaseFacade database, Map groupMap) {
        return Completable.concatArray(
                database.getMeetingRepository().deleteMeetingsExcept(groupMap.keySet()),
                database.getMeetingRepository().saveMeetings(groupMap.values())
        );
    }

    /**
     * Each speaker id is matched first against the in-memory attendees, where the last match wins
     * because there is no break. Ids not found there are fetched one by one from the database, and
     * ids found nowhere are dropped. For example, ids [7, 9] with 7 in memory and 9 in the
     * database give both; if 9 is stored nowhere, the session gets [7]. The cost grows as sessions
     * × speakers × attendees.
     */
    private static Map<Long, com.allenex.eventicious.db.entities.Session> buildSessionEntities(
            final EventDatabase2.AttendeeDao dao,
            final List<Session> sessionList,
            final List<Attendee> attendees,
            final Map<Long, Location2> locationMap,
            final long eventId,
            final String locale
    ) {
        // Keyed by session id, so a duplicate id in the schedule keeps only the last session
        // mapped.
        final Map<Long, com.allenex.eventicious.db.entities.Session> entityMap = new HashMap<>(sessionList.size());

        for (final Session session : sessionList) {
            final List<Attendee> speakers = new ArrayList<>(session.getSpeakerIds().size());

            for (final long id : session.getSpeakerIds()) {
                Attendee speaker = null;

                for (final Attendee attendee : attendees) {
                    if (attendee.getAttendeeId() == id) {
                        speaker = attendee;
                    }
                }

                if (speaker == null) {
                    // blockingGet holds the subscribing thread until the lookup finishes, and a
                    // null result is treated as no stored attendee.
                    speaker = dao.findAttendeeByLocale(id, locale).blockingGet();
                }

                if (speaker != null) {
                    speakers.add(speaker);
                }
            }

            entityMap.put(session.getId(), SessionMapperKt.toSession(session, eventId, locale, speakers, locationMap.values()));
        }

        return entityMap;
    }
}
