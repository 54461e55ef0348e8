/*
 * Decides on start whether the user must pick a language. A saved locale skips the picker, a
 * single supported locale is saved directly, and otherwise it builds the dialog with its presenter
 * and loader, shows it and keeps a reference until dismissal. onLanguageChanged fires only when
 * the saved locale differs from the default Locale.
 */
package com.allenex.eventicious.ui.lang;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.allenex.eventicious.App;
import com.allenex.eventicious.config.SupportedLocales;
import com.allenex.eventicious.services.config.AppLocale;
import com.allenex.eventicious.services.config.LocaleManager;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class LanguageSelector {
    private final LocaleManager settings;
    public interface LanguageChangeListener {
        void onLanguageChanged();
    }

    private final Context context;
    private final LanguageChangeListener listener;
    private LanguageDialog dialog;

    public LanguageSelector(final LanguageChangeListener listener, final Context context) {
        this.listener = listener;
        this.context = context;

        settings = App.fromContext(context)
            .getAppComponent()
            .getLocaleManager();
    }

    /**
     * Returns true while a dialog is already open or a locale was just settled, and false only
     * when a locale was saved earlier.
     */
    public boolean showIfNeeded(final Activity activity) {
        if (dialog != null) {
            return true;
        }

        final Locale savedLocale = settings.loadSavedLocale();
        if (savedLocale != null) {
            return false;
        }
        final List<String> locales = kotlin.collections.ArraysKt.asList(SupportedLocales.locales);
        // With one supported locale there is nothing to choose, so it is saved without showing
        // anything.
        if (locales.size() == 1) {
            final AppLocale appLocale = new AppLocale(locales.get(0));
            settings.saveLocale(appLocale);
            if (!Locale.getDefault().equals(appLocale.getLocale())) {
                listener.onLanguageChanged();
            }
            return true;
        }

        final LanguageDialog dialog = new LanguageDialog(activity);
        dialog.setPresenter(new LanguagePresenter(new LanguageLoader(context.getAssets(),
            settings.defaultLocale(), new HashSet<>(locales), settings.resolveLocale())));
        dialog.setListener(new DialogListener(activity));
        dialog.setOnDismissListener(this::onDialogDismissed);
        this.dialog = dialog;
        dialog.show();

        return true;
    }

    private void onDialogDismissed(final DialogInterface dialogInterface) {
        // Clears the reference so a later showIfNeeded can build a new dialog.
        dialog = null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Detaching the listener means no later choice or back press reaches this selector.
            dialog.setListener(null);
            dialog = null;
        }
    }

    private final class DialogListener implements LanguageDialogListener {
        private final Activity activity;

        private DialogListener(final Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onLanguageChosen(final LanguageDialog dialog, final AppLocale language) {
            dialog.dismiss();
            settings.saveLocale(language);
            if (!Locale.getDefault().equals(language.getLocale())) {
                listener.onLanguageChanged();
            }
        }

        @Override
        public void onDialogCancelled(final LanguageDialog dialog) {
            // Passes the back press on to the activity, since the dialog itself stays open.
            activity.onBackPressed();
        }
    }
}
