package com.allenex.eventicious.services.chats;

public class ChatConnectionException extends Exception {
    ChatConnectionException() {
    }

    ChatConnectionException(String detailMessage) {
        super(detailMessage);
    }

}
