/*
 * Callbacks from the language dialog: a confirmed locale, or a back press.
 */
package com.allenex.eventicious.ui.lang;

import com.allenex.eventicious.services.config.AppLocale;

interface LanguageDialogListener {
    void onLanguageChosen(LanguageDialog dialog, AppLocale language);

    void onDialogCancelled(LanguageDialog dialog);
}
