/*
 * Shows a full-screen language picker that cannot be cancelled. Once attached to its window it
 * hands itself to the presenter, which fills the list and the titles, and it disposes the
 * presenter on detach. Tapping a row reveals the bottom area and title and records that row's
 * locale; the confirm button reports it to the listener only after a row has been tapped, and a
 * back press is reported as a cancel.
 */
package com.allenex.eventicious.ui.lang;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.allenex.eventicious.services.config.AppLocale;
import com.allenex.eventicious.util.resources.LocaleContextWrapper;

import java.util.List;

import lombok.SneakyThrows;
import ru.ptfrussia.R;

final class LanguageDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, LanguageContract.LanguageSelectorView {
    private LanguageContract.LanguageSelectorPresenter presenter;
    private LanguageSelectorListView listView;
    private View bottomView;
    private TextView titleView;
    private Button confirmButton;
    private TextView subtitleView;
    /**
     * Null until a row is tapped.
     */
    private AppLocale selectedLanguage;
    private LanguageDialogListener listener;

    LanguageDialog(final Context context) {
        super(context, R.style.Eventicious_Theme_Languages);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because requestFeature is rejected once content has been
        // added.
        fillWindow();
        setContentView(R.layout.v_language_selector);
        setCancelable(false);

        listView = findViewById(R.id.language_selector_list);
        confirmButton = findViewById(R.id.language_selector_button);
        titleView = findViewById(R.id.language_selector_title);
        subtitleView = findViewById(R.id.language_selector_subtitle);
        bottomView = findViewById(R.id.language_selector_bottom_view);
        listView.setOnItemClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Must be set before the dialog is shown, since the attach and detach callbacks use the
     * presenter without a null check.
     */
    void setPresenter(final LanguageContract.LanguageSelectorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        presenter.attachView(this);
    }

    private void fillWindow() {
        final Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        presenter.dispose();
    }

    @Override
    public void showLanguages(final List<LanguageItem> languages) {
        listView.setAdapter(new LanguageAdapter(languages, getLayoutInflater()));
    }

    @SneakyThrows
    @Override
    public void showSelectedLanguage(final AppLocale selectedLanguage) {
        // The wrapper gives resources in the chosen locale, so the title appears in that language
        // with the English string beneath it; SneakyThrows lets whatever close throws escape
        // without a throws clause.
        try (
            final LocaleContextWrapper wrapper = LocaleContextWrapper.wrap(getContext(), selectedLanguage.getLocale());
        ){
            final String localizedTitle = wrapper.getResources().getString(R.string.language_choose_title);
            final String englishTitle = wrapper.getResources().getString(R.string.language_choose_title_en);

            subtitleView.setText(englishTitle);
            titleView.setText(localizedTitle);

            // Hides the subtitle when both strings match, so the same title is not shown twice.
            subtitleView.setVisibility(englishTitle.equals(localizedTitle) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Only the first tap finds the bottom view gone and reveals it with the title; later taps
        // change nothing here.
        if (bottomView.getVisibility() == View.GONE) {
            bottomView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }

        final LanguageItem item = (LanguageItem) parent.getAdapter().getItem(position);
        view.setActivated(true);
        confirmButton.setText(item.getButtonTitle());
        selectedLanguage = item.getLanguage();
    }

    @Override
    public void onClick(final View v) {
        // The dialog does not dismiss itself here; the listener decides what happens next.
        if (selectedLanguage != null && listener != null) {
            listener.onLanguageChosen(this, selectedLanguage);
        }
    }

    public void setListener(final LanguageDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // The base call cancels only cancelable dialogs, and onCreate turned that off, so the
        // dialog stays open and the listener handles the back press.
        super.onBackPressed();

        if (listener != null) {
            listener.onDialogCancelled(this);
        }
    }

}
