/*
 * Chat failure created when the server answers with the invalid-user error code.
 */
package com.allenex.eventicious.services.chats;

import androidx.annotation.NonNull;

import garnevan.data.ServerError;

public class ChatInvalidUserException extends ChatException {

    ChatInvalidUserException(@NonNull ServerError error) {
        super(error);
    }
}
