/*
 * Exposes authentication to React Native JavaScript: it returns the current event's profile as a
 * map and starts the native sign-in flow when asked. An auth call stores a pending request that
 * holds its promise. The appearance callback later settles that promise by checking whether a
 * profile now exists. All subscriptions share one container, which is cleared when the React
 * instance is destroyed.
 */
package com.allenex.eventicious.ui.react

import android.text.TextUtils
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.services.auth.AuthComponents
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.services.content.EventGates
import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener
import com.allenex.eventicious.ui.registration.common.AuthUi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ReactModuleAuthenticator(context: ReactApplicationContext,
                               private val events: CurrentEventApi.CurrentEventController,
                               private val profiles: EventDatabase2.Profiles,
                               private val tokens: AuthComponents.UserSessionStore,
                               private val authNavigator: AuthUi.AuthFlow) : ReactContextBaseJavaModule(context), AppearanceListener {

    private val disposable = CompositeDisposable()
    /**
     * Only auth sets this, and it is reset after onViewAppeared finishes its lookup. A second auth
     * call before then replaces it, so the appearance callback never settles the earlier promise.
     */
    private var request: PendingRequest? = null

    companion object {
        private const val ERROR_ILLEGAL_STATE = "ev_auth_illegal_state"
    }

    @ReactMethod
    fun getProfile(eventId: Int, promise: Promise) {
        // The lambda's eventId shadows the argument, so the profile lookup and the token key both
        // use the current event's id from the stream. If there is no current event the chain
        // completes empty and resolves null.
        disposable.add(events.eventStream()
                .map { it.eventId }
                .flatMap({ eventId ->
                    profiles.getCurrentProfile(eventId)
                })
                .map { profile ->
                    val map = WritableNativeMap()
                    map.putInt("id", profile.id.toInt())
                    map.putInt("externalId", profile.externalId.toInt())
                    map.putString("firstName", profile.firstName)
                    map.putString("lastName", profile.lastName)
                    map.putString("imageUrl", profile.imageUrl)
                    map.putString("phone", profile.phone)
                    map.putBoolean("showPhone", profile.showPhone)
                    map.putString("email", profile.email)
                    map.putBoolean("showEmail", profile.showEmail)
                    map.putString("city", profile.city)
                    map.putString("company", profile.company)
                    map.putString("position", profile.position)
                    map.putString("interests", profile.interests)
                    map.putString("skills", profile.skills)
                    map.putString("description", profile.description)
                    map.putString("vk", profile.vk)
                    map.putString("facebook", profile.facebook)
                    map.putString("linkedIn", profile.linkedIn)
                    map.putString("personalInfo", profile.personalInfo)
                    map.putString("twitter", profile.twitter)

                    // The session token is added only when one is stored for this event and it is
                    // non-empty; otherwise the map has no token key.
                    tokens.getToken(eventId.toLong())
                            ?.takeIf {
                                !TextUtils.isEmpty(it)
                            }?.let {
                                map.putString("token", it)
                            }

                    map
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { promise.resolve(it) },
                        Consumer { promise.reject(it) },
                        Action { promise.resolve(null) }))
    }

    @ReactMethod
    fun auth(eventId: Int, promise: Promise) {
        disposable.add(events.eventStream()
                .to(EventGates.PairWithInfo.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { pair ->
                    val first = pair.first
                    // The Int argument is widened to Long before comparing; a mismatch rejects
                    // without starting sign-in.
                    if (first.eventId != eventId.toLong()) {
                        promise.reject(ERROR_ILLEGAL_STATE, "Current event is not $eventId")
                    } else {
                        // The request is stored before sign-in starts so that onViewAppeared can
                        // find it.
                        request = PendingRequest(eventId, promise)
                        disposable.add(authNavigator.authenticate().subscribe())
                    }
                },
                        Consumer { promise.reject(ERROR_ILLEGAL_STATE, it) },
                        Action { promise.reject(ERROR_ILLEGAL_STATE, "No current event, or registration is turned off in the current event") }
                ))
    }

    /**
     * Does nothing when no request is pending. Otherwise it resolves true if a profile now exists
     * for the stored event, and false if the lookup is empty or fails. Sign-in is judged by the
     * stored profile, not by the flow's own result.
     */
    override fun onViewAppeared() {
        request?.also {
            disposable.add(profiles.getCurrentProfile(it.eventId.toLong())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(Action { request = null })
                    .subscribe(Consumer { _ -> it.promise.resolve(true) },
                            Consumer { _ -> it.promise.resolve(false) },
                            Action { it.promise.resolve(false) }))
        }
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // Disposed chains never call their promise, so requests still in flight at teardown stay
        // unsettled.
        disposable.clear()
    }

    override fun getName(): String {
        // JavaScript reaches this module under this name.
        return "Authenticator"
    }

    private class PendingRequest(val eventId: Int, val promise: Promise)
}
