/*
 * Rebuilds the event's content locale records for the bundle's language. Through the DAO, it first
 * deletes stored locales for the event and token other than that language. It then looks up the
 * language and saves a new locale pair only when the lookup finds none. The chain is built once in
 * the constructor and handed to every subscriber by subscribeActual. concatArray makes the delete
 * finish before the lookup starts.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Identifiable;
import com.allenex.eventicious.mapping.EntityFactoryKt;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

final class IndoorMapSync extends Completable {
    private final Completable source;

    private IndoorMapSync(final EventDatabase2.ContentInfoRepository dao, final ContentBundle bundle) {
        final long eventId = bundle.eventData.key.event.id;
        final String token = bundle.eventData.key.event.token;
        final String locale = bundle.eventData.key.language;

        // The new locale entity is created here during construction, even when the lookup later
        // finds a match and the entity is never saved.
        this.source = Completable.concatArray(

                dao.deleteLocalesExcept(eventId, token, locale),
                dao.matchContentLocale(eventId, locale)
                        .switchIfEmpty(Maybe.just(EntityFactoryKt.createLocalePairEntity(eventId, locale, token))
                                .flatMap(identifiable -> saveContact(dao, identifiable))
                        ).ignoreElement()
        );
    }

    private static MaybeSource saveContact(EventDatabase2.ContentInfoRepository dao, Identifiable identifiable) {
        // saveLocale's Completable becomes an empty Maybe, so the chain carries no value and
        // ignoreElement passes on only completion or an error.
        return dao.saveLocale(identifiable).toMaybe();
    }

    static IndoorMapSync create(EventDatabase2.ContentInfoRepository dao, ContentBundle bundle) {
        return new IndoorMapSync(dao, bundle);
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        this.source.subscribe(observer);
    }
}
