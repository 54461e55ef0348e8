package com.allenex.eventicious.ui.profile.edit;

/**
 * Сигнализирует о некорректно заполненном поле на форме редактирования профиля.
 */
final class InvalidFieldException extends Exception {
    /**
     * String resource id of the message shown for the invalid field.
     */
    final int messageRes;

    InvalidFieldException(int messageRes) {
        this.messageRes = messageRes;
    }
}
