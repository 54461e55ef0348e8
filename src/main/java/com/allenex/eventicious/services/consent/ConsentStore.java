/*
 * Asynchronous read and write of whether the user has accepted consent.
 */
package com.allenex.eventicious.services.consent;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface ConsentStore {

    Single<Boolean> isAccepted();

    Completable accept();
}
