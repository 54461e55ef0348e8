/*
 * Resolves the descriptor a React Native screen needs from a component's type, path, module name
 * and properties, and supplies a screen title. A LINK component is returned at once with its path
 * unchanged. A ZIP component is first downloaded through ZipContentCache and unpacked into the
 * entry's directory unless an index.bundle is already there. Older cached entries are then cleaned
 * up before the descriptor, which points at the local bundle file, is emitted.
 */
package com.allenex.eventicious.ui.react

import android.content.Context
import com.allenex.eventicious.api.MediaApi
import com.allenex.eventicious.api.content.entities.ReactNativeComponent
import com.allenex.eventicious.bundle.PropertyBundles
import com.allenex.eventicious.services.assets.FileArchiver
import com.allenex.eventicious.services.content.ZipContentCache
import com.allenex.eventicious.ui.react.ReactNavigation.ReactScreen
import com.allenex.eventicious.ui.react.ReactNavigation.ReactScreen.ScreenDescriptor
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.File

class ReactComponentModel constructor(private val context: Context,
                                      private val eventId: Long,
                                      private val title: String,
                                      private val api: MediaApi,
                                      private val type: ReactNativeComponent.Type,
                                      private val path: String,
                                      private val moduleName: String,
                                      private val properties: Map<String, Any?>?) : ReactScreen {

    /**
     * Any type other than LINK or ZIP yields an error Single instead of throwing, so the caller
     * sees it in its error handler.
     */
    override fun observeDescriptor(): Single<ScreenDescriptor> =
        when (type) {
            ReactNativeComponent.Type.LINK ->
                Single.just(ScreenDescriptor(type, path, moduleName, PropertyBundles.toBundle(properties)))
            // Only the last progress value matters. toSingle(1f) lets an empty progress stream
            // still continue, and flatMap ignores the value itself. A download error ends the
            // chain before any unpacking.
            ReactNativeComponent.Type.ZIP -> ZipContentCache
                .downloadProgress(context, api, eventId, path)
                .lastElement()
                .toSingle(1f)
                .flatMap(Function<Float, Single<ScreenDescriptor>> {
                    val entry = ZipContentCache.createEntry(context, eventId, path)
                    val unpackDir = entry.getUnpackedDir(context)
                    val bundlePath = File(unpackDir, "index.bundle").absolutePath

                    // Reuse an already unpacked bundle, otherwise unpack the downloaded archive first
                    if (unpackDir.exists() && File(bundlePath).exists()) {
                        ZipContentCache.cleanupOldEntries(context, entry)
                        Single.just(ScreenDescriptor(type, bundlePath, moduleName, PropertyBundles.toBundle(properties)))
                    } else {
                        // Cleanup runs only after unzip completes. If unzipping fails, the old
                        // entries are left and the error reaches the subscriber.
                        FileArchiver
                            .unzip(ZipContentCache.openContent(context, entry), unpackDir)
                            .andThen(Completable.fromAction {
                                ZipContentCache.cleanupOldEntries(context, entry)
                            })
                            .toSingleDefault(ScreenDescriptor(type, bundlePath, moduleName, PropertyBundles.toBundle(properties)))
                    }
                })
            else -> Single.error(IllegalArgumentException("Unsupported ReactNativeComponent type: $type"))
        }

    /**
     * Formats the module's title template with the screen title: for example, social_feed with
     * title Expo gives "Activity feed Expo". Modules not listed in TITLES give an empty string.
     */
    override fun getPath() = TITLES[moduleName]?.let { String.format(it, title) } ?: ""

    override fun isAvailable() = true

    companion object {

        private val TITLES = mapOf(
                "social_feed" to "Activity feed %s",
                "catalogs" to "Catalog %s")
    }
}
