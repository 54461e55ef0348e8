/*
 * Holds a user identifier that may be null.
 */
package com.allenex.android.linkedin.api

data class UserId(val id: String?)
