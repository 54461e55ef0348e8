/*
 * Lets React Native JavaScript open in-app paths and URLs and close the current screen. Every open
 * method goes through openAppPath, which hands the path and an optional property bundle to the
 * app's URI router. The promise resolves when routing completes and rejects when it fails. close
 * either returns to the menu or backs out, depending on whether an event is selected.
 */
package com.allenex.eventicious.ui.react

import android.content.Context
import android.net.Uri
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.allenex.eventicious.bundle.PropertyBundles
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.ui.UiServices
import com.allenex.eventicious.ui.deeplink.UriRouter
import com.allenex.eventicious.ui.menu.MenuKey
import flow.Flow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class ReactModuleNavigator(reactContext: ReactApplicationContext,
                           private val context: Context,
                           private val events: CurrentEventApi.CurrentEventController) : ReactContextBaseJavaModule(reactContext) {

    private val pathHandler = UriRouter(context)
    private val disposable = CompositeDisposable()

    companion object {
        private const val ERROR_INCORRECT_ARGUMENT = "ev_navigator_incorrect_arguments"
        private const val ERROR_UNSUPPORTED_PATH = "ev_navigator_unsupported_path"
    }

    @ReactMethod
    fun openAppPath(path: String, properties: ReadableMap?, promise: Promise) {
        // A null properties map is passed to toBundle as null; when routing completes, the promise
        // resolves with no value.
        disposable.add(pathHandler.resolve(path, PropertyBundles.toBundle(properties?.toHashMap()))
                .subscribe(Action { promise.resolve(null) },
                        Consumer { promise.reject(ERROR_INCORRECT_ARGUMENT, "Unable to open path $path", it) }))
    }

    @ReactMethod
    fun open(path: String, promise: Promise) {
        val uri = Uri.Builder().appendEncodedPath(path).build()

        val segments = uri.pathSegments
        if (segments.size < 2) {
            promise.reject(ERROR_INCORRECT_ARGUMENT, "Path should have at least 2 segment")
            return
        }

        if ("attendee" != segments[0]) {
            promise.reject(ERROR_UNSUPPORTED_PATH, "Unsupported path")
            return
        }

        val attendant = segments[1]
        openAppPath("eventicious:///attendee/$attendant", null, promise)
    }

    @ReactMethod
    fun openUrl(url: String, promise: Promise) {
        openAppPath(url, null, promise)
    }

    @ReactMethod
    fun openUrlWithTitle(url: String, title: String, promise: Promise) {
        val map = WritableNativeMap()
        // The title is the only entry in the property bundle passed to the router.
        map.putString("title", title)
        openAppPath(url, map, promise)
    }

    @ReactMethod
    fun close() {
        disposable.add(events.eventStream()
                .map { it.eventId }
                .map { it != -1L }
                .toSingle(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (it) {
                        val flow = Flow.get(context)
                        // When an event is selected, the menu replaces the top of the navigation
                        // history instead of the screen being popped.
                        MenuKey.replaceTopWithMenu(flow)
                    } else {
                        UiServices.from(context).progress.onBackPressed()
                    }
                }))
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        disposable.clear()
    }

    override fun getName(): String {
        return "Navigator"
    }
}
