/*
 * Checked exception that keeps the server's error; subclasses mark which error code arrived.
 */
package com.allenex.eventicious.services.chats;

import androidx.annotation.NonNull;

import garnevan.data.ServerError;

public class ChatException extends Exception {

    @NonNull
    private final ServerError error;

    ChatException(@NonNull ServerError error) {
        this.error = error;
    }
}
