/*
 * Checked exception, optionally with a detail message, for chat calls refused by session state.
 */
package com.allenex.eventicious.services.chats;

public class ChatConnectionException extends Exception {
    ChatConnectionException() {
    }

    public ChatConnectionException(String detailMessage) {
        super(detailMessage);
    }

}
