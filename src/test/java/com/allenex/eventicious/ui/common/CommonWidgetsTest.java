/*
 * Robolectric tests for shared UI pieces, each checked only through public calls and the views it
 * inflates. A screen key goes through a Parcel and back via ParcelableStateConverter.
 * ProgressButton's delayed, minimum-length spinner is driven by idling the main looper for set
 * spans. PlaceholderView reads its attributes and hides an unset title. PageChangeListener turns
 * pager callbacks into paired left and entered events, and PhoneInputController splits a typed
 * number into a country prefix and formatted digits. Most widgets are built on an AppTheme
 * context; ProgressButton needs a real activity window.
 */
package com.allenex.eventicious.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.allenex.eventicious.ui.common.view.PlaceholderView;
import com.allenex.eventicious.ui.common.widget.PhoneInputController;
import com.allenex.eventicious.ui.common.widget.ProgressButton;
import com.allenex.eventicious.ui.common.widget.a.PageChangeListener;
import com.allenex.eventicious.ui.profile.edit.PhoneValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import ru.ptfrussia.R;

/** Rules the screens rest on: keys kept across a process death, widget states, pager callbacks. */
@RunWith(RobolectricTestRunner.class)
public class CommonWidgetsTest {

    /**
     * Wrapping the application in AppTheme lets widget layouts resolve the app's theme attributes,
     * such as progressText and title, when they are inflated here.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** A screen key as the app writes them: Parcelable, compared by value. */
    public static final class TestKey implements Screen {
        /**
         * The key's only state: writeToParcel writes it, CREATOR reads it back, and equals and
         * hashCode use nothing else, so two keys with the same id count as the same screen.
         */
        final String id;

        TestKey(final String id) {
            this.id = id;
        }

        @Override
        public View createView(final Context context) {
            // A bare View is enough, since the round-trip test compares keys and never shows this
            // screen.
            return new View(context);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(id);
        }

        @Override
        public boolean equals(final Object other) {
            // Value equality lets the test compare the key read from the Parcel with a fresh
            // instance rather than with the one written.
            return other instanceof TestKey && ((TestKey) other).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        /**
         * readParcelable finds this public static field named CREATOR by reflection. It must read
         * back exactly the single string writeToParcel wrote.
         */
        public static final Parcelable.Creator<TestKey> CREATOR = new Parcelable.Creator<TestKey>() {
            @Override
            public TestKey createFromParcel(final Parcel source) {
                return new TestKey(source.readString());
            }

            @Override
            public TestKey[] newArray(final int size) {
                return new TestKey[size];
            }
        };
    }

    @Test
    public void screenKeySurvivesAParcelRoundTrip() {
        final ParcelableStateConverter converter = new ParcelableStateConverter();
        // Parcels come from a pool, so this one is recycled once the key has been read.
        final Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(converter.toParcelable(new TestKey("session-42")), 0);
        // Writing leaves the position at the end; rewinding to 0 makes the read start at the
        // parcelable just written.
        parcel.setDataPosition(0);

        // Passing TestKey's class loader lets the Parcel load the key's class and its CREATOR,
        // since the class is not a framework class.
        final Object key = converter.toKey(parcel.readParcelable(TestKey.class.getClassLoader()));
        parcel.recycle();

        assertEquals(new TestKey("session-42"), key);
    }

    @Test
    public void progressButtonShowsTheSpinnerLateAndKeepsItShownAWhile() {
        final ProgressButton button = progressButton();
        final ProgressBar spinner = button.findViewById(R.id.button_progress);
        final TextView label = button.findViewById(R.id.button_label);

        // A short operation never shows the spinner.
        button.showProgress();
        // 200 ms is under the 500 ms show delay, so hideProgress arrives before the spinner was
        // ever shown.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        button.hideProgress();
        // Idling a further second checks that the cancelled show does not fire late.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("Send", label.getText().toString());

        // A long one shows it after 500 ms, with the progress text, for at least 500 ms.
        button.showProgress();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals("Sending", label.getText().toString());
        button.hideProgress();
        // The spinner has been visible for 0 ms of its 500 ms minimum, so hiding is deferred
        // rather than immediate.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("Send", label.getText().toString());
    }

    @Test
    public void progressButtonShowsTheSpinnerAgainAfterADetachDroppedAPendingShow() {
        final ProgressButton button = progressButton();
        final ViewGroup parent = (ViewGroup) button.getParent();

        button.showProgress();
        // Removing the button detaches it from the window, which drops the show posted by the
        // first call. The second showProgress must post a new one rather than assume one is still
        // pending.
        parent.removeView(button);
        parent.addView(button);
        button.showProgress();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, button.findViewById(R.id.button_progress).getVisibility());
    }

    private ProgressButton progressButton() {
        // The two labels asserted in the spinner test: the android text attribute is the idle
        // label and progressText is shown while the spinner runs.
        final AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Send")
                .addAttribute(R.attr.progressText, "Sending")
                .build();
        // The button schedules its spinner on its window's handler, so it is shown in an activity.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ProgressButton button = new ProgressButton(activity, attrs);
        activity.setContentView(button);
        return button;
    }

    @Test
    public void placeholderTakesTitleDescriptionAndHidesAnUnsetTitle() {
        // Both attributes are resource references, so the asserts compare against the resolved
        // strings, not the reference text.
        final AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "@string/common_ok")
                .addAttribute(R.attr.description, "@string/app_name")
                .build();
        final PlaceholderView placeholder = new PlaceholderView(context, attrs);

        final TextView title = placeholder.findViewById(R.id.placeholder_title);
        final TextView description = placeholder.findViewById(R.id.placeholder_description);
        assertEquals(context.getString(R.string.common_ok), title.getText().toString());
        assertEquals(context.getString(R.string.app_name), description.getText().toString());

        // Resource id 0 stands for no title and must hide the title view rather than show empty
        // text.
        placeholder.setTitle(0);
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void pageCallbacksComeInPairsOnceScrollingSettlesOnANewPage() {
        final List<String> calls = new ArrayList<>();
        final PageChangeListener listener = new PageChangeListener() {
            @Override
            protected void onPageLeft(final int position) {
                calls.add("left " + position);
            }

            @Override
            protected void onPageEntered(final int position) {
                calls.add("entered " + position);
            }
        };

        // Trace: the scroll at position 0 marks page 0 as current, and selecting 2 marks the
        // target. SETTLING reports nothing. The first IDLE reports "left 0" then "entered 2", and
        // the second IDLE adds nothing because the page did not change.
        listener.onPageScrolled(0, 0f, 0);
        listener.onPageSelected(2);
        listener.onPageScrollStateChanged(androidx.viewpager.widget.ViewPager.SCROLL_STATE_SETTLING);
        assertTrue(calls.isEmpty());
        listener.onPageScrollStateChanged(androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE);
        // Settling again on the same page reports nothing.
        listener.onPageScrollStateChanged(androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE);

        assertEquals(List.of("left 0", "entered 2"), calls);
    }

    @Test
    public void phoneDigitsAreFormattedForTheCountryWithoutItsPrefix() {
        final EditText input = new EditText(context);
        final TextView prefix = new TextView(context);
        final PhoneInputController controller =
                new PhoneInputController(input, prefix, new android.widget.ImageView(context));
        final List<String> numbers = new ArrayList<>();
        controller.setListener(numbers::add);
        // Binding RU with the flag false sets the prefix view to +7 before any text is typed.
        controller.bindPhone(new PhoneValue("RU", false));

        // The typed brackets are dropped and the digits regrouped as "912 345-67-89". The listener
        // gets the number with its prefix, and only its latest report is checked.
        input.setText("(912) 345-67-89");

        assertEquals("+7", prefix.getText().toString());
        assertEquals("912 345-67-89", input.getText().toString());
        assertEquals("+7 912 345-67-89", numbers.get(numbers.size() - 1));
    }
}
