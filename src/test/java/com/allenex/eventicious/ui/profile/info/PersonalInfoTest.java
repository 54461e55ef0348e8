/*
 * Drives the whole app through AppTest to the personal information screen of event 17. A helper
 * accepts the terms, signs in through the auth service as the sign-in screens would, and opens the
 * event's menu. One test enters through the menu entry in MENU mode and checks the styled
 * description, the toolbar and back navigation. The other sets the ONBOARDING key directly and
 * checks that Continue takes the toolbar's place and leads to the menu.
 */
package com.allenex.eventicious.ui.profile.info;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.ui.menu.MenuKey;

import org.junit.Test;

import flow.Flow;
import ru.ptfrussia.R;

/** The attendee's personal information: from the event's menu once signed in, and after sign-in. */
public class PersonalInfoTest extends AppTest {

    /** From the first start into the menu of event 17, then signed in as Anna Park (PIN 171717). */
    private void openMenuSignedIn() {
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        waitFor(() -> findText("Spring Tech Forum") != null);
        // the sign-in screens are registration's: the app's auth service signs in as they would
        App.fromContext(activity()).getAppComponent().getAuth().getService().login(17, "171717").blockingGet();
        click(findText("Spring Tech Forum"));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        // The menu counts as open once its schedule entry shows.
        waitFor(() -> findText("Schedule") != null);
    }

    @Test
    public void onceSignedInTheMenuOpensTheInfoWithItsToolbarAndBackLeadsToTheMenu() {
        openMenuSignedIn();
        // the event names the entry under the signed-in attendee's profile
        waitFor(() -> findText("About me") != null);
        click(findText("About me"));
        // Keys compare by value, so this confirms the screen opened in MENU mode.
        assertEquals(new PersonalInfoKey(PersonalInfoKey.Mode.MENU), top());
        final TextView description = find(R.id.personal_info_description);
        // The description fills asynchronously, so it is read only once it has text.
        waitFor(() -> description.getText().length() > 0);
        assertEquals("About me", ((TextView) find(R.id.personal_info_title)).getText().toString());
        final CharSequence info = description.getText();
        assertEquals("Badge pickup: Hall A", info.toString().trim());
        // The description is Spanned text: its first StyleSpan is bold and covers just the value,
        // not the label before it.
        final StyleSpan bold = ((Spanned) info).getSpans(0, info.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("Hall A", info.subSequence(((Spanned) info).getSpanStart(bold), ((Spanned) info).getSpanEnd(bold)).toString());
        assertEquals(View.VISIBLE, find(R.id.personal_info_toolbar).getVisibility());
        // In MENU mode the toolbar shows and Continue is hidden; the onboarding test below expects
        // the toolbar gone.
        assertEquals(View.GONE, find(R.id.personal_info_continue).getVisibility());

        pressBack();
        // Back from the info returns to the menu key itself, compared by class.
        assertEquals(MenuKey.class, top().getClass());
    }

    @Test
    public void afterSignInTheInfoShowsContinueWhichLeaves() {
        openMenuSignedIn();
        // as registration shows it once the attendee has signed in
        Flow.get(activity()).set(new PersonalInfoKey(PersonalInfoKey.Mode.ONBOARDING));
        // Setting the key through Flow replaces the menu screen, so the description view is looked
        // up afresh.
        final TextView description = find(R.id.personal_info_description);
        waitFor(() -> description.getText().length() > 0);
        assertEquals(View.GONE, find(R.id.personal_info_toolbar).getVisibility());

        click(find(R.id.personal_info_continue));
        // Continue leaves the info for the event's menu.
        assertEquals(MenuKey.class, top().getClass());
    }
}
