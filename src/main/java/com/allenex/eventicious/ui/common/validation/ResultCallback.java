package com.allenex.eventicious.ui.common.validation;

/**
 * Callback for action result.
 *
 * @param <T> Type of action result returned
 */
public interface ResultCallback<T> {
    /**
     * Called when action is completed.
     *
     * @param result  action result
     * @param success whether action was executed successfully
     */
    void onResult(T result, boolean success);
}
