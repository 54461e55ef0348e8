/*
 * Defines the three roles of a session's questions tab in a model-view-presenter split. The
 * presenter subscribes to the Model's streams and one-shot checks and turns their results into
 * calls on the View. The View reports taps and lifecycle back through the Presenter. The Model
 * does the data and storage work, and the View never reaches the Model directly.
 */
package com.allenex.eventicious.ui.sessions.details.question

import androidx.annotation.StringRes
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The questions tab of a session: the questions asked, asking one and liking one.
 */
interface QuestionsContract {

    interface Model {

        fun loadQuestions(): Observable<List<ModularItem>>

        fun observeAnonymousEnabled(): Observable<Boolean>

        fun observeProfileComponentExists(): Observable<Boolean>

        /**
         * The presenter reads observeAnonymousEnabled right after this call and takes its first
         * value as the new state, so the toggle must already show in that stream.
         */
        fun toggleAnonymousEnabled()

        fun observeAccentColor(): Single<Int>

        fun observeAuthorizationRequired(): Single<Boolean>

        fun observeSignInNeeded(): Single<Boolean>

        /**
         * The presenter calls markAnonymousTooltipShown right after showing the tip, and pairs the
         * disabled tip's check and mark the same way.
         */
        fun shouldShowAnonymousTooltip(): Single<Boolean>

        fun markAnonymousTooltipShown()

        fun shouldShowDisabledTooltip(): Single<Boolean>

        fun markDisabledTooltipShown()

        /**
         * Emits whether the question was accepted at once (false: it waits for a moderator).
         */
        fun sendQuestion(text: String): Single<Boolean>

        fun markQuestionAsRead(id: Long): Completable

        fun likeQuestion(question: QuestionItem): Completable

        fun deleteQuestion(id: Long): Completable

        fun markAllQuestionsAsRead(): Completable
    }

    interface View {

        fun updateQuestionsList(questions: List<ModularItem>)

        fun focusInput()

        fun hideKeyboard()

        fun showToast(@StringRes messageRes: Int)

        fun showDeleteDialog(question: QuestionItem)

        fun scrollToTop(smooth: Boolean)

        fun setSendButtonEnabled(enabled: Boolean)

        /**
         * The presenter shows this when a question is sent while observeSignInNeeded reports true.
         */
        fun showDeleteAuthAlert()

        fun refreshAdapter()

        fun showAnonymousButton()

        fun hideAnonymousButton()

        fun setAnonymousButtonEnabled(enabled: Boolean)

        fun setAnonymousHintEnabled(enabled: Boolean)

        fun showAnonymousEnabledTip(@StringRes messageRes: Int)

        fun showAnonymousDisabledTip(@StringRes messageRes: Int)

        fun clearInput()
    }

    interface Presenter {

        fun attach(view: View)

        fun detach()

        fun onViewAppeared()

        fun onViewDisappeared()

        fun onScrollFinished()

        fun sendQuestion(text: String)

        fun toggleAnonymousEnabled()

        fun likeQuestion(question: QuestionItem)

        fun requestDelete(question: QuestionItem)

        fun confirmDelete(question: QuestionItem)

        fun openAttendee(eventId: Long, attendeeId: Long, attendeeName: String)

        fun authenticate()
    }
}
