package com.allenex.eventicious.db.entities;

/**
 * A view interface for {@link QuestionLike2}.
 */
public interface QuestionLikeView {
    /**
     * Returns the like's id.
     */
    long getId();

    /**
     * Returns the like's server id.
     */
    String getServerId();

    /**
     * Returns the liked question's server id.
     */
    String getQuestionServerId();

    /**
     * Returns an id of event the like is related to.
     */
    long getEventId();

    /**
     * Returns an id of session the like is related to.
     */
    long getSessionId();
}
