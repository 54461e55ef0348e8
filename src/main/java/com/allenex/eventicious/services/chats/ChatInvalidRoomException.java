/*
 * Chat failure created when the server answers with the invalid-room error code.
 */
package com.allenex.eventicious.services.chats;

import androidx.annotation.NonNull;

import garnevan.data.ServerError;

public class ChatInvalidRoomException extends ChatException {

    ChatInvalidRoomException(@NonNull ServerError error) {
        super(error);
    }
}
