/*
 * Runs the first start through the language dialog and checks the locale the app ends up with. The
 * test finds the Russian row by its shown name, clicks it and then the dialog's button. It waits
 * until the terms screen shows its Russian continue label, and only then reads the locale the
 * app's locale manager resolves.
 */
package com.allenex.eventicious.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.ui.terms.TermsKey;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.ptfrussia.R;

/**
 * The language a new user picks on the first start becomes the app's language.
 */
public class LanguageTest extends AppTest {

    @Test
    public void theLanguageChosenOnFirstStartChangesTheAppsLocale() {
        launch();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final ListView languages = dialog.findViewById(R.id.language_selector_list);
        // The dialog offers exactly two languages, so the row search below only ever walks these
        // two.
        assertEquals(2, languages.getAdapter().getCount());

        // Walks the laid-out rows and stops at the first whose lang_name text matches; the row's
        // index doubles as its adapter position for the click.
        int russian = 0;
        while (!"Русский".equals(((android.widget.TextView) languages.getChildAt(russian).findViewById(R.id.lang_name)).getText().toString())) {
            russian++;
        }
        languages.performItemClick(languages.getChildAt(russian), russian, 0);
        // The row click is settled before the button is pressed, so the button acts on the chosen
        // row.
        settle();
        click(dialog.findViewById(R.id.language_selector_button));

        waitFor(() -> findText("Продолжить") != null);
        assertTrue(top() instanceof TermsKey);
        assertEquals("ru-RU", App.fromContext(activity()).getAppComponent().getLocaleManager().resolveLocale().toLanguageCountry());
    }
}
