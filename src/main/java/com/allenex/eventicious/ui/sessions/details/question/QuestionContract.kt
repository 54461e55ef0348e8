/*
 * Declares the contracts of the question screen. They are a screen with display commands, a
 * presenter that receives lifecycle and user events, a data source that exposes questions and
 * actions as RxJava types, and a navigator for opening a profile. No behavior is defined here, so
 * threading and call order are left to the implementations.
 */
package com.allenex.eventicious.ui.sessions.details.question

import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface QuestionContract {

    interface QuestionScreen {
        /**
         * The list is typed as ModularItem rather than QuestionItem, so it can hold any modular
         * item kind alongside questions.
         */
        fun showQuestions(questions: List<ModularItem>)
        fun showQuestion(question: QuestionItem)
        fun setLoading(loading: Boolean)
        fun showLikesCount(count: Int)
        fun showAttendeeCount(count: Int)
        fun showEmpty()
        fun showProgress()
        fun hideProgress()
        fun showError()
        fun hideError()
        fun clearInput()
        fun showKeyboard()
        fun showMessage(message: Int)
        fun setAnonymousButtonEnabled(isEnabled: Boolean)
        fun setAnonymousHintEnabled(isEnabled: Boolean)
        fun setSendButtonEnabled(isEnabled: Boolean)
    }

    interface QuestionPresenter {
        fun attachView(screen: QuestionScreen)
        fun start()
        fun onRefresh()
        fun onLoadMore()
        fun onQuestionClick(question: QuestionItem)
        fun onInputChanged()
        fun onSendClick(text: String)
        fun onLikeClick(question: QuestionItem)
        fun onDeleteClick(question: QuestionItem)
        fun onAnonymousToggle()
        fun openProfile(eventId: Long, attendeeId: Long,attendeeName: String)
        fun stop()
    }

    /**
     * Completable is used for actions that only succeed or fail, and Single for a one-time answer.
     * Observable is used for values that can keep emitting, such as the question list or the
     * enabled states of buttons.
     */
    interface QuestionDataSource {
        fun refresh()
        fun loadMore(): Completable
        fun reset()
        fun getQuestions(): Observable<List<ModularItem>>
        fun getQuestionCount(): Single<Int>
        fun deleteQuestion(questionId: Long): Completable
        fun likeQuestion(questionId: Long): Completable
        fun updateLike(question: QuestionItem): Completable
        fun isInputValid(): Single<Boolean>
        fun sendQuestion(text: String): Single<Boolean>
        fun isSendEnabled(): Observable<Boolean>
        fun isAnonymousEnabled(): Observable<Boolean>
        fun isModerator(): Single<Boolean>
        fun isOnline(): Single<Boolean>
        fun isAnonymousMode(): Single<Boolean>
        fun clearCache()
    }

    interface QuestionNavigator {
        /**
         * This has the same signature as the presenter's openProfile.
         */
        fun openProfile(eventId: Long, attendeeId: Long,attendeeName: String)
    }

}
