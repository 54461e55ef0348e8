package com.allenex.eventicious.api

import com.allenex.eventicious.api.azure.entities.Question
import io.reactivex.functions.BiFunction

/**
 * Appends a batch of questions to the accumulated list.
 */
object QuestionsMerger : BiFunction<MutableList<Question>, List<Question>, MutableList<Question>> {
    /**
     * Adds to the accumulator in place and returns it; each batch is appended in the order it
     * arrives.
     */
    override fun apply(questions: MutableList<Question>, batch: List<Question>) = questions.apply {
        addAll(batch)
    }
}
