/*
 * Declares the contracts for React-backed screens. A screen reports its path and availability and
 * yields a descriptor; a presenter attaches a renderer and forwards lifecycle calls; the renderer
 * shows the descriptor it receives.
 */
package com.allenex.eventicious.ui.react

import android.os.Bundle
import com.allenex.eventicious.api.content.entities.ReactNativeComponent
import io.reactivex.Single

interface ReactNavigation {
    interface Dismissible {
        fun onBackPressed()
    }

    interface ReactScreen {
        fun getPath(): String

        fun isAvailable(): Boolean

        fun observeDescriptor(): Single<ScreenDescriptor>

        /**
         * Carries what a renderer needs to mount a screen; the bundle may be null.
         */
        class ScreenDescriptor(val type: ReactNativeComponent.Type,
                               val path: String,
                               val module: String,
                               val bundle: Bundle?)
    }

    interface ScreenPresenter {
        fun getCurrentPath(): String

        fun attachView(view: ScreenRenderer)
        fun detachView()
        fun start()
        fun pause()
        fun stop()
    }

    interface ScreenRenderer {
        fun onResume()
        fun onPause()
        fun showScreen(screen: ReactScreen.ScreenDescriptor)
        fun onStart()
        fun onStop()
        fun onDestroy()
    }
}
