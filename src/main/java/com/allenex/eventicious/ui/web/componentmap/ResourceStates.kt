/*
 * Public factory functions for LoaderState that the loaders call instead of the Ready and Loading
 * constructors; each delegates to a private builder.
 */
package com.allenex.eventicious.ui.web.componentmap

import android.net.Uri
import com.allenex.eventicious.ui.web.componentmap.ResourceLoader.LoaderState

fun toReady(uri: Uri): LoaderState {
    return createReady(uri)
}

fun toLoading(progress: Float): LoaderState {
    return createLoading(progress)
}

private fun createReady(uri: Uri): LoaderState = LoaderState.Ready(uri)

private fun createLoading(progress: Float): LoaderState = LoaderState.Loading(progress)
