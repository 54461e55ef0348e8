package com.allenex.eventicious.ui.menu

import android.content.Context
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.registration.RegistrationHistory
import com.allenex.eventicious.ui.registration.common.AuthInfo
import com.allenex.eventicious.ui.registration.common.AuthSource
import com.allenex.eventicious.ui.registration.common.AuthUi
import com.allenex.eventicious.ui.common.navigation.LaterKeys
import com.allenex.eventicious.ui.registration.flow.AuthStateKey
import com.allenex.eventicious.ui.registration.quickstart.QuickstartKey
import flow.Direction
import flow.Flow
import flow.History
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.Callable

/**
 * Runs sign-in from the menu; the only source supported is PROFILE.
 */
class MenuAuthBehaviour(
    private val context: Context,
    private val source: AuthSource
) : AuthUi.AuthFlow.AuthSession {

    /**
     * The success screen is wrapped in auth info and an auth state key, and the app then moves to
     * that key.
     */
    override fun authenticate(): Completable =
        getSuccessKeyObservable().flatMap(::authFlowSingle).map(::AuthStateKey).flatMapCompletable(::traverseTo)

    /**
     * The same as authenticate, but the flow goes through the quickstart screen for the given
     * event.
     */
    override fun authenticateAttendee(eventId: Long): Completable =
        getSuccessKeyObservable().flatMap(::authFlowSingle).map { QuickstartKey(eventId, it) }.flatMapCompletable(::traverseTo)

    private fun authFlowSingle(followUpScreen: Screen) = Single.fromCallable(Callable {
        // Success leaves the back stack as menu then the follow-up screen; cancelling returns to
        // the menu alone.
        AuthInfo(
            mode = AuthUi.Mode.INITIAL,
            context = AuthUi.Context.MENU,
            source = source,
            successHistory = RegistrationHistory(History.emptyBuilder().push(MenuKey()).push(followUpScreen).build()),
            cancelHistory = RegistrationHistory(History.single(MenuKey()))
        )
    })

    /**
     * Any source other than PROFILE makes both authenticate calls fail with
     * IllegalArgumentException.
     */
    private fun getSuccessKeyObservable(): Single<Screen> = when (source) {
        AuthSource.PROFILE -> Single.just(LaterKeys.create("com.allenex.eventicious.ui.profile.card.ProfileCardKey"))
        else -> Single.error(IllegalArgumentException("Unsupported source for Menu Auth behaviour"))
    }

    /**
     * The whole history is replaced so that the menu always sits directly under the success
     * screen; this is done on the main thread.
     */
    private fun traverseTo(successKey: Screen): Completable = Completable.fromAction {
        Flow.get(context).setHistory(History.emptyBuilder().push(MenuKey()).push(successKey).build(), Direction.REPLACE)
    }.subscribeOn(AndroidSchedulers.mainThread())

}
