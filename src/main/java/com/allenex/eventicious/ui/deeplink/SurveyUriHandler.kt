/*
 * Opens a React-rendered survey for survey links. The second path segment becomes the survey id.
 * The first emitted event and its first settings value supply the React survey configuration, from
 * which one version entry is picked and turned into component settings. Those settings are wrapped
 * in a ReactKey that Flow navigates to on the main thread.
 */
package com.allenex.eventicious.ui.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.react.ReactKey
import com.allenex.eventicious.ui.sessions.details.react.ReactComponentSettings
import flow.Flow
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class SurveyUriHandler(private val context: Context) : BaseUriHandler() {
    override fun canHandle(uri: Uri): Boolean = super.canHandle(uri) && uri.pathSegments?.firstOrNull() == "survey"

    override fun handle(uri: Uri, arguments: Bundle?): Completable = Single.just(uri)
            .map { it.pathSegments[1].toLong() }
            .flatMapCompletable { surveyId ->
                getAppComponent(context).eventsComponent.manager.events().firstOrError().flatMap { event ->
                    event.settings.firstOrError().map {
                        // Each missing piece here or below fails the whole Completable with
                        // IllegalStateException instead of navigating.
                        it.settings?.surveys?.rn
                                ?: throw IllegalStateException("React Surveys are not supported by this event")
                    }.map { settings ->
                        val version = settings.versions
                                .firstOrNull { it.id == "0.49.3" }
                                ?: throw IllegalStateException("Supported version of React Surveys is not found")

                        // The survey id is added to the configured props under id and overrides
                        // any existing id entry, e.g. props {theme=dark} with survey 12 become
                        // {theme=dark, id=12}.
                        ReactComponentSettings(event.eventId, settings.type,
                                version.android ?: throw IllegalStateException("Android React Survey path not found"),
                                settings.moduleName ?: throw IllegalStateException("Module Name of React Survey not found"),
                                (settings.props ?: emptyMap()) + mapOf(Pair("id", surveyId)))
                    }
                }.flatMapCompletable { settings: ReactComponentSettings ->
                    Completable.fromAction {
                        val flow = Flow.get(context)
                        // The screen title comes from the title argument and falls back to the
                        // survey id as text.
                        flow.set(ReactKey(settings.eventId, null, arguments?.getString("title")
                                ?: surveyId.toString(), settings.type,
                                settings.path, settings.moduleName, settings.props))
                    }.subscribeOn(AndroidSchedulers.mainThread())
                }
            }
}
