/*
 * Lets page script ask for an event's attendee data to be refreshed. The bridge call is posted to
 * the constructing thread's looper, which then asks the event selector to select the event by id
 * together with the current locale code. Completion and errors are both ignored, so the page gets
 * no answer.
 */
package com.allenex.eventicious.ui.web.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.allenex.eventicious.App;
import com.allenex.eventicious.services.config.LocaleManager;
import com.allenex.eventicious.services.content.CurrentEventApi;

import io.reactivex.internal.functions.Functions;

public final class JsContentManager implements JsComponent {

    private final CurrentEventApi.EventSelector attendeeApi;
    private final LocaleManager contentService;
    private final Handler handler;

    public JsContentManager(Context context) {
        handler = new Handler(Looper.myLooper());
        App.AppComponent appComponent = App.fromContext(context).getAppComponent();
        attendeeApi = appComponent.getEventsComponent().getEventSelector();
        contentService = appComponent.getSettingsStorage();
    }

    private void loadAttendees(int eventId) {
        attendeeApi
                .selectNamed(eventId, contentService.resolveLocale().getCode())
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    @JavascriptInterface
    public void updateAttendees(int eventId) {
        handler.post(() -> loadAttendees(eventId));
    }

    @Override
    public void release() {
        // Drops only refresh requests that are still queued.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getName() {
        return "JsContentManager";
    }
}
