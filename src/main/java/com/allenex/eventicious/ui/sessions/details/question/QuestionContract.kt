package com.allenex.eventicious.ui.sessions.details.question

import com.minyushov.adapter.g
import io.reactivex.n
import io.reactivex.u

/**
 * Groups the screen, presenter, data source and navigator roles of the question list.
 */
interface QuestionContract {

    interface QuestionScreen {
        fun showQuestions(questions: List<g>)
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
        /**
         * Takes the same three values that QuestionView.QuestionListener.onAuthorClick delivers;
         * attendeeId there is -1 when the question has none.
         */
        fun openProfile(eventId: Long, attendeeId: Long,attendeeName: String)
        fun stop()
    }

    interface QuestionDataSource {
        fun refresh()
        fun loadMore(): io.reactivex.a_2
        fun reset()
        fun getQuestions(): n<List<g>>
        fun getQuestionCount(): u<Int>
        fun deleteQuestion(questionId: Long): io.reactivex.a_2
        fun likeQuestion(questionId: Long): io.reactivex.a_2
        fun updateLike(question: QuestionItem): io.reactivex.a_2
        fun isInputValid(): u<Boolean>
        fun sendQuestion(text: String): u<Boolean>
        fun isSendEnabled(): n<Boolean>
        fun isAnonymousEnabled(): n<Boolean>
        fun isModerator(): u<Boolean>
        fun isOnline(): u<Boolean>
        fun isAnonymousMode(): u<Boolean>
        fun clearCache()
    }

    interface QuestionNavigator {
        /**
         * Same parameters as QuestionPresenter.openProfile.
         */
        fun openProfile(eventId: Long, attendeeId: Long,attendeeName: String)
    }

}
