package com.allenex.eventicious.api

import com.allenex.eventicious.api.azure.entities.QuestionLike
import io.reactivex.functions.BiFunction

/**
 * Appends a batch of question likes to the accumulated list.
 */
object LikesMerger : BiFunction<MutableList<QuestionLike>, List<QuestionLike>, MutableList<QuestionLike>> {
    /**
     * Mutates and returns the accumulator itself, so the seed list passed to reduce becomes the
     * result.
     */
    override fun apply(likes: MutableList<QuestionLike>, batch: List<QuestionLike>) = likes.apply {
        addAll(batch)
    }
}
