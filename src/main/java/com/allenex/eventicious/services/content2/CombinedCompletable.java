/*
 * Stores a bundle's content version: a Completable that first clears the stored data for the
 * version's event id and content locale, then inserts the version record.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.db.EventDatabase2.ContentInfoRepository;
import com.allenex.eventicious.db.entities.ContentVersionInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

final class CombinedCompletable extends Completable {

    private final Completable source;

    private CombinedCompletable(final ContentInfoRepository dao,
                                final ContentBundle bundle) {
        final ContentVersionInfo contactsVersion = bundle.eventData.key.version;

        // concatArray subscribes to the insert only after the clear completes, and skips it if the
        // clear fails.
        source = Completable.concatArray(
                dao.clear(contactsVersion.getEventId(), contactsVersion.getContentLocale()),
                dao.insertVersion(contactsVersion));
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        source.subscribe(observer);
    }

    static CombinedCompletable create(final ContentInfoRepository dao, final ContentBundle bundle) {
        return new CombinedCompletable(dao, bundle);
    }
}
