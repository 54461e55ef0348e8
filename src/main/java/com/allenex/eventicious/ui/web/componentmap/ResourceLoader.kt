/*
 * Turns a WebResource into a stream of loading states that ends with a local or remote Uri to
 * show. Each loader's load returns an Observable. LinkLoader emits one Ready for the parsed link.
 * ZipLoader emits Loading values while the archive downloads, then one Ready for the unpacked
 * index page. UnsupportedLoader only errors. All state values are built through toReady and
 * toLoading.
 */
package com.allenex.eventicious.ui.web.componentmap

import android.content.Context
import android.net.Uri
import com.allenex.eventicious.api.MediaApi
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.net.withHttpScheme
import com.allenex.eventicious.services.assets.FileArchiver
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController
import com.allenex.eventicious.services.content.ZipContentCache
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.io.File

interface ResourceLoader {

    /**
     * For the loaders here, the stream ends in one Ready or an error, and only ZipLoader emits
     * Loading values before it.
     */
    fun load(): Observable<LoaderState>

    sealed class LoaderState {
        // progress is passed on from the download stream as given; no range is enforced here.
        data class Loading(val progress: Float) : LoaderState()

        data class Ready(val uri: Uri) : LoaderState()
    }

    class UnsupportedLoader : ResourceLoader {
        override fun load(): Observable<LoaderState> {
            return Observable.error(IllegalArgumentException("Unsupported resource"))
        }
    }

    class LinkLoader(private val resource: WebResource) : ResourceLoader {
        /**
         * Emits one Ready and no Loading; an exception from parsing or withHttpScheme reaches the
         * subscriber as an error, because map turns throws into onError.
         */
        override fun load(): Observable<LoaderState> {
            return Observable
                .just(resource.url)
                .map(ParseUri)
                .map(NormalizeUri)
                .map(ToLoaderState)
        }

        private object ParseUri : Function<String, Uri> {
            override fun apply(it: String): Uri {
                return Uri.parse(it)
            }
        }

        private object NormalizeUri : Function<Uri, Uri> {
            override fun apply(it: Uri): Uri {
                return it.withHttpScheme()
            }
        }

        private object ToLoaderState : Function<Uri, LoaderState> {
            override fun apply(it: Uri): LoaderState {
                return toReady(it)
            }
        }
    }

    /**
     * Downloads the archive for the current event, unpacks it when no unpacked copy exists
     * and emits the local index page.
     */
    class ZipLoader(private val context: Context, private val resource: WebResource) : ResourceLoader {

        /**
         * Both fields are looked up from the app component at construction, so creating a
         * ZipLoader needs a Context whose appComponent is available.
         */
        private val manager: CurrentEventController

        private val service: MediaApi

        init {
            val app = context.appComponent
            manager = app.eventsComponent.manager
            service = app.apiClient.mediaApi
        }

        override fun load(): Observable<LoaderState> {
            // Checked before manager.events() is touched, so an empty url fails at once without
            // waiting for an event id.
            if (resource.url.isEmpty()) {
                return Observable.error(IllegalArgumentException("Resource URL is empty"))
            }

            // Waits for the first event state whose id is not -1, then downloads and unpacks for
            // that id only; firstElement means later event changes are ignored.
            return manager.events()
                .map(ToEventId)
                .filter(IsValidEventId)
                .firstElement()
                .flatMapObservable { eventId ->
                    ZipContentCache
                        .downloadProgress(context, service, eventId, resource.url)
                        .map(ToLoading)
                        .concatWith(
                            Single.fromCallable {
                                ZipContentCache.createEntry(context, eventId, resource.url)
                            }.flatMapObservable { zipFile ->
                                val indexDir = zipFile.getUnpackedDir(context)
                                val indexFile = File(indexDir, "index.html")
                                val uri = Uri.fromFile(indexFile)

                                // An existing unpacked index is reused without unzipping; in both
                                // branches cleanupOldEntries runs with the current entry before
                                // Ready is emitted.
                                if (indexDir.exists() && indexFile.exists()) {
                                    ZipContentCache.cleanupOldEntries(context, zipFile)
                                    Observable.just(toReady(uri))
                                } else {
                                    // If unzipping fails, the Completable chain errors, so neither
                                    // cleanup nor Ready happens.
                                    FileArchiver
                                        .unzip(ZipContentCache.openContent(context, zipFile), indexDir)
                                        .andThen(Completable.fromAction {
                                            ZipContentCache.cleanupOldEntries(context, zipFile)
                                        })
                                        .andThen(Observable.just(toReady(uri)))
                                }
                            }
                        )
                }
        }

        private object ToEventId : Function<CurrentEventApi.EventState, Long> {
            override fun apply(it: CurrentEventApi.EventState): Long {
                return it.eventId
            }
        }

        // Skips the -1 placeholder id
        private object IsValidEventId : Predicate<Long> {
            override fun test(it: Long): Boolean {
                return it != -1L
            }
        }

        private object ToLoading : Function<Float, LoaderState> {
            /**
             * Wraps each download progress value, e.g. 0.5f becomes Loading(0.5f).
             */
            override fun apply(it: Float): LoaderState {
                return toLoading(it)
            }
        }
    }

}
