/*
 * Names the screen or feature from which authentication was opened.
 */
package com.allenex.eventicious.ui.registration.common

/**
 * An auth source.
 */
enum class AuthSource {
    START, PROFILE, QUESTIONS, WEBVIEW, SEARCH, CHAT, REACT_NATIVE, MEETINGS
}
