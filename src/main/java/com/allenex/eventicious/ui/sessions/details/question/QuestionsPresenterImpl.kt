/*
 * Drives the questions tab. attach starts the long-lived streams (the question list, the anonymous
 * switch state and whether the profile component exists) and feeds them to the view, while each
 * user action starts a one-shot model call. Two disposable sets split this work: disposables lives
 * from attach to detach, and actions holds the one-shot calls and is emptied when the tab
 * disappears. Model work runs on the io scheduler and view calls come back on the main thread; the
 * view reference is nullable, so results that arrive after detach are dropped.
 */
package com.allenex.eventicious.ui.sessions.details.question

import com.allenex.eventicious.logging.Logger2
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

/**
 * Shows the session's questions and acts on the tab: asking (after a sign-in when the event needs
 * one and anonymous asking is not on), liking, deleting one's own question and opening an author.
 */
class QuestionsPresenterImpl(
        private val model: QuestionsContract.Model,
        private val router: QuestionContract.QuestionNavigator,
        private val signIn: () -> Completable
) : QuestionsContract.Presenter {

    /**
     * Holds the subscriptions made in attach; only detach clears them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the calls started by user actions and the read marking; onViewDisappeared clears them,
     * detach does not.
     */
    private val actions = CompositeDisposable()
    private var view: QuestionsContract.View? = null

    override fun attach(view: QuestionsContract.View) {
        this.view = view
        disposables.add(model.loadQuestions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.view?.updateQuestionsList(it) }, { Logger2.warn(TAG, "Unable to load questions", it) }))
        disposables.add(model.observeAnonymousEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ enabled ->
                    this.view?.setAnonymousButtonEnabled(enabled)
                    this.view?.setAnonymousHintEnabled(enabled)
                }, Functions.emptyConsumer()))
        disposables.add(model.observeProfileComponentExists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ exists -> if (exists) this.view?.showAnonymousButton() else this.view?.hideAnonymousButton() },
                        Functions.emptyConsumer()))
    }

    override fun detach() {
        view = null
        // Only the attach streams stop; running actions go on, but their results find a null view.
        disposables.clear()
    }

    /**
     * The questions shown count as read; the anonymous tip shows once per event.
     */
    override fun onViewAppeared() {
        actions.add(model.markAllQuestionsAsRead().subscribeOn(Schedulers.io()).onErrorComplete().subscribe())
        // The tip needs both the profile component to exist and the stored flag to allow it.
        // firstOrError takes the current existence value; if that fails, the error is ignored and
        // no tip shows.
        actions.add(model.observeProfileComponentExists().firstOrError()
                .flatMap { exists -> model.shouldShowAnonymousTooltip().map { exists && it } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show ->
                    if (show) {
                        view?.showAnonymousEnabledTip(R.style.Eventicious_TextAppearance_QuestionTip)
                        // The tip is marked only after it was shown, so a tab that leaves before
                        // the check completes still shows the tip next time.
                        model.markAnonymousTooltipShown()
                    }
                }, Functions.emptyConsumer()))
    }

    override fun onViewDisappeared() {
        // Cancels every action still running, then marks all questions read again; this new mark
        // is kept in actions, so the next disappearance cancels it if it has not finished.
        actions.clear()
        actions.add(model.markAllQuestionsAsRead().subscribeOn(Schedulers.io()).onErrorComplete().subscribe())
    }

    override fun onScrollFinished() {
        view?.focusInput()
    }

    override fun sendQuestion(text: String) {
        // Blank text such as "   " sends nothing and shows nothing. Other text is trimmed, so "
        // Why?  " goes out as "Why?".
        if (text.isBlank()) {
            return
        }
        actions.add(model.observeSignInNeeded()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ signInNeeded ->
                    if (signInNeeded) {
                        view?.showDeleteAuthAlert()
                    } else {
                        post(text.trim())
                    }
                }, Functions.emptyConsumer()))
    }

    private fun post(text: String) {
        // Disabled while the send runs. doFinally enables it again on success, on error and when
        // the call is disposed, for example by onViewDisappeared.
        view?.setSendButtonEnabled(false)
        actions.add(model.sendQuestion(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view?.setSendButtonEnabled(true) }
                .subscribe({ accepted ->
                    view?.clearInput()
                    view?.hideKeyboard()
                    view?.scrollToTop(true)
                    // The input is cleared either way; false only adds a note that the question
                    // waits for moderation.
                    if (!accepted) {
                        view?.showToast(R.string.question_premoderation)
                    }
                }, {
                    Logger2.warn(TAG, "Unable to send a question", it)
                    view?.showToast(R.string.error_api)
                }))
    }

    override fun toggleAnonymousEnabled() {
        model.toggleAnonymousEnabled()
        // Reads the state just after the toggle. Turning anonymous asking off consults
        // shouldShowDisabledTooltip; turning it on yields false and shows nothing.
        actions.add(model.observeAnonymousEnabled().firstOrError()
                .flatMap { enabled -> if (enabled) Single.just(false) else model.shouldShowDisabledTooltip() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show ->
                    if (show) {
                        view?.showAnonymousDisabledTip(R.style.Eventicious_TextAppearance_QuestionTip)
                        model.markDisabledTooltipShown()
                    }
                }, Functions.emptyConsumer()))
    }

    override fun likeQuestion(question: QuestionItem) {
        actions.add(model.likeQuestion(question).subscribeOn(Schedulers.io()).subscribe())
    }

    override fun requestDelete(question: QuestionItem) {
        view?.showDeleteDialog(question)
    }

    override fun confirmDelete(question: QuestionItem) {
        // A failed delete completes silently, with no message to the user.
        actions.add(model.deleteQuestion(question.id).subscribeOn(Schedulers.io()).onErrorComplete().subscribe())
    }

    /**
     * Anonymous questions carry no attendee (-1) and open nothing.
     */
    override fun openAttendee(eventId: Long, attendeeId: Long, attendeeName: String) {
        if (attendeeId != -1L) {
            router.openProfile(eventId, attendeeId, attendeeName)
        }
    }

    override fun authenticate() {
        // The sign-in outcome and any error are ignored; nothing here sends a question afterwards.
        actions.add(signIn().subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    companion object {
        private const val TAG = "Questions"
    }
}
