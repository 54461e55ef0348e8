package com.allenex.eventicious.services.theme;

import com.allenex.eventicious.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allenex.eventicious.App;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.services.content.CurrentEventApi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import io.reactivex.observers.TestObserver;
import ru.ptfrussia.R;
import standin.StandInServer;

/**
 * The app component's theme manager recolours views that carry the dynamic attributes from the
 * current event's branding (seed: event 17 is light with accent #0069A0 and a white menu colour,
 * event 18 is dark with accent #6A1B9A).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.DeviceApp.class)
public class DynamicThemeTest {

    private static final int ACCENT_17 = 0xFF0069A0;
    private static final int ACCENT_18 = 0xFF6A1B9A;

    private static StandInServer server;

    private App.AppComponent app;
    private CurrentEventApi.CurrentEventController events;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        AppTest.pointAt(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void setUp() {
        app = App.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
        events = app.getEventsComponent().currentEvent();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void attachedViewsTakeTheColoursOfTheCurrentEventAndFollowAChange() throws Exception {
        select(17, ACCENT_17);
        final TextView accent = textView(R.attr.dynamicTextColor, "tintColor");
        final TextView themed = textView(R.attr.dynamicTextColor, "accentColor");
        final TextView appThemed = textView(R.attr.dynamicTextColor, "defaultTheme");
        final FrameLayout root = new FrameLayout(activity);
        root.addView(accent);
        root.addView(themed);
        root.addView(appThemed);
        activity.setContentView(root);
        assertEquals(ACCENT_17, accent.getCurrentTextColor());
        assertEquals(color(R.color.white), themed.getCurrentTextColor());

        // The dark event: its accent and the dark theme's text colour; the app's own theme stays
        // light whatever the event.
        select(18, ACCENT_18);
        assertEquals(ACCENT_18, accent.getCurrentTextColor());
        assertEquals(color(R.color.dark), themed.getCurrentTextColor());
        assertEquals(color(R.color.white), appThemed.getCurrentTextColor());
    }

    @Test
    public void aDetachedViewKeepsItsColoursUntilItIsAttachedAgain() throws Exception {
        select(17, ACCENT_17);
        final TextView detached = textView(R.attr.dynamicTextColor, "tintColor");
        final FrameLayout root = new FrameLayout(activity);
        root.addView(detached);
        activity.setContentView(root);

        root.removeView(detached);
        select(18, ACCENT_18);
        assertEquals(ACCENT_17, detached.getCurrentTextColor());

        root.addView(detached);
        assertEquals(ACCENT_18, detached.getCurrentTextColor());
    }

    @Test
    public void aTransformerNamedOnTheViewReplacesTheDefaultOneOfItsAttribute() throws Exception {
        select(18, ACCENT_18);
        final AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dynamicTextColor, "tintColor")
                .addAttribute(R.attr.dynamicTextColorTransformer, TransformerTextColorSelectable.class.getName())
                .addAttribute(R.attr.dynamicBackground, "theme")
                .addAttribute(R.attr.dynamicBackgroundTransformer, TransformerBackgroundColorStickyHeader.class.getName())
                .build();
        final TextView chip = new TextView(activity);
        app.getThemeManager().handle(chip, attrs);
        activity.setContentView(chip);

        assertEquals(color(R.color.blue_grey), chip.getCurrentTextColor());
        chip.setSelected(true);
        assertEquals(ACCENT_18, chip.getCurrentTextColor());
        assertEquals(color(R.color.blue_grey_90), ((ColorDrawable) chip.getBackground()).getColor());

        // The light event gets the light header fill.
        select(17, ACCENT_17);
        assertEquals(ACCENT_17, chip.getCurrentTextColor());
        assertEquals(color(R.color.white_90), ((ColorDrawable) chip.getBackground()).getColor());
    }

    private TextView textView(int attr, String value) {
        final TextView view = new TextView(activity);
        app.getThemeManager().handle(view, Robolectric.buildAttributeSet().addAttribute(attr, value).build());
        return view;
    }

    private int color(int res) {
        return ContextCompat.getColor(activity, res);
    }

    /** Selects the event and waits until its settings, told apart by their accent, are out. */
    private void select(long eventId, int accent) throws InterruptedException {
        final TestObserver<Void> selection = events.select(eventId).test();
        waitFor(selection::isTerminated);
        if (selection.errorCount() > 0) {
            throw new AssertionError(selection.errors().get(0));
        }
        final TestObserver<EventSettings> settings = events.events().switchMap(CurrentEventApi.EventState::settings).test();
        waitFor(() -> settings.valueCount() > 0
                && settings.values().get(settings.valueCount() - 1).getBranding().getAccentColor() == accent);
        settings.dispose();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
