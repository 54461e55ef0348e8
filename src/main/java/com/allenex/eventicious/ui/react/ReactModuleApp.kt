/*
 * Exposes app state to React Native JavaScript as the native module named Application. Promise
 * methods answer one-off queries for the installation id, locale, current event id, event settings
 * and badge count. initialize starts two long-lived subscriptions that emit event-settings and
 * badge changes to JS. Every subscription goes into one CompositeDisposable, which is cleared when
 * the catalyst instance is destroyed; this ends pending queries and both push streams.
 */
package com.allenex.eventicious.ui.react

import android.text.TextUtils
import com.facebook.react.bridge.NativeMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.RCTNativeAppEventEmitter
import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.api.content.entities.resolveTheme
import com.allenex.eventicious.services.app.BadgeService.BadgeSource
import com.allenex.eventicious.services.app.badge.Badge
import com.allenex.eventicious.services.config.LocaleManager
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController
import com.allenex.eventicious.services.theme.ThemeColors
import com.allenex.eventicious.utils.DeviceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

internal class ReactModuleApp(
    context: ReactApplicationContext,
    private val events: CurrentEventController,
    private val locales: LocaleManager,
    private val badges: BadgeSource
) : ReactContextBaseJavaModule(context) {

    companion object {
        private const val EVENTICIOUS_EVENT_SETTINGS = "eventicious.event-settings"
        private const val EVENTICIOUS_BADGE_VALUE = "eventicious.badge-value"

        private const val ERROR_NO_EVENT = "ev_app_no_current_event"
    }

    /**
     * Shared by every per-call query and both push streams; a finished subscription stays in it
     * until clear.
     */
    private val disposable = CompositeDisposable()

    override fun getName() = "Application"

    @ReactMethod
    fun getInstallationId(promise: Promise) {
        promise.resolve(DeviceUtils.getAndroidId(reactApplicationContext))
    }

    @ReactMethod
    fun getLocale(promise: Promise) {
        promise.resolve(locales.resolveLocale().toLanguageCountry())
    }

    @ReactMethod
    fun getCurrentEventId(promise: Promise) {
        // Resolves with the id narrowed to Int. An error, or a completion with no event, rejects
        // with ERROR_NO_EVENT.
        disposable.add(events.eventStream()
                .map { it.eventId }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ promise.resolve(it.toInt()) },
                        { promise.reject(ERROR_NO_EVENT, "No current event", it) },
                        { promise.reject(ERROR_NO_EVENT, "No current event") })
        )
    }

    @ReactMethod
    fun getCurrentEventSettings(promise: Promise) {
        disposable.add(events.eventStream()
                .filter { it.eventId != -1L }
                .flatMapObservable { it.settings }
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.asNativeMap() }
                .subscribe({ promise.resolve(it) },
                        { promise.reject(ERROR_NO_EVENT, "No current event", it) },
                        { promise.reject(ERROR_NO_EVENT, "No current event") })
        )
    }

    @ReactMethod
    fun getBadgeValue(promise: Promise) {
        disposable.add(badges.badges
                .map { (it as? Badge.CountBadge)?.value?.toInt() ?: 0 }
                .take(1)
                .subscribe { promise.resolve(it) }
        )
    }

    override fun initialize() {
        super.initialize()

        // Emits eventicious.event-settings each time the current real event or its settings
        // change; the two distinctUntilChanged steps drop repeats of the same event and of equal
        // settings.
        disposable.add(events.events()
                .filter { it.eventId != -1L }
                .distinctUntilChanged()
                .flatMap { it.settings }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.asNativeMap() }
                .subscribe { onEventSettingsUpdated(it) }
        )

        // Emits the badge count, with non-count badges as 0, only when the number changes.
        disposable.add(badges.badges
                .map { (it as? Badge.CountBadge)?.value?.toInt() ?: 0 }
                .distinctUntilChanged()
                .subscribe { onBadgeUpdated(it) }
        )
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // clear disposes every subscription but keeps the container usable.
        disposable.clear()
    }

    private fun onEventSettingsUpdated(eventSettings: NativeMap) {
        reactApplicationContext.getJSModule(RCTNativeAppEventEmitter::class.java)
                .emit(EVENTICIOUS_EVENT_SETTINGS, eventSettings)
    }

    private fun onBadgeUpdated(badge: Int) {
        reactApplicationContext.getJSModule(RCTNativeAppEventEmitter::class.java)
                .emit(EVENTICIOUS_BADGE_VALUE, badge)
    }

    private fun EventSettings.asNativeMap(): NativeMap {
        val ctx = reactApplicationContext
        val map = WritableNativeMap()
        val colors = ThemeColors(ctx)

        // Without branding the map stays empty. title and menuBackground are added only when
        // non-empty; the other three keys are always added.
        branding?.run {
            if (!TextUtils.isEmpty(title)) {
                map.putString("title", title)
            }

            if (!TextUtils.isEmpty(menuBackground)) {
                map.putString("menuBackground", menuBackground)
            }

            map.putString("accentColor", accentColor.asReactColor())

            // ThemeColors derives the menu text color from the whole settings object, not from
            // branding alone.
            val menuColor = colors.getTextColor(this@asNativeMap)
            map.putString("menuColor", menuColor.asReactColor())

            // The theme name is lowercased with Locale.US, so the result does not vary with the
            // device language.
            map.putString("theme", resolveTheme().name.toLowerCase(Locale.US))
        }

        return map
    }

    // Moves the alpha byte from the front (ARGB) to the end (RGBA)
    private fun Int.asReactColor(): String {
        // Example: 0x80FF0000 shifted left 8 gives 0xFF000000, and the top byte shifted right 24
        // gives 0x80. Together they make 0xFF000080, printed as #FF000080; %08X keeps leading
        // zeros.
        val color = (this shl 8) or (this ushr 24)
        return String.format(Locale.US, "#%08X", color)
    }
}
