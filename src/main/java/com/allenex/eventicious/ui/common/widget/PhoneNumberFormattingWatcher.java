/*
 * Reformats a phone field on every edit using libphonenumber's as-you-type formatter for one
 * region. onTextChanged records where the edit happened. afterTextChanged strips non-digits from
 * the inserted text, formats the prefix plus the whole field, writes the result back without the
 * prefix and restores the cursor from the position the formatter remembered. A selfChanging flag
 * keeps the watcher from reacting to its own rewrites.
 */
package com.allenex.eventicious.ui.common.widget;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class PhoneNumberFormattingWatcher implements TextWatcher {
    private final String countryPrefix;
    private final AsYouTypeFormatter asYouTypeFormatter;

    /**
     * Set around the watcher's own replace calls; the text callbacks fire synchronously from those
     * calls, and without the flag each rewrite would re-enter formatting.
     */
    private boolean selfChanging = false;
    private int editStart;
    private int editCount;

    PhoneNumberFormattingWatcher(final String countryCode) {
        if (countryCode == null) {
            throw new IllegalArgumentException("countryCode cannot be null");
        }

        this.asYouTypeFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
        this.countryPrefix = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode);
    }

    String getCountryPrefix() {
        return countryPrefix;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(final CharSequence s, final int start, int before, final int count) {
        if (selfChanging) {
            return;
        }

        this.editStart = start;
        this.editCount = count;
    }

    @Override
    public synchronized void afterTextChanged(final Editable s) {
        if (selfChanging) {
            return;
        }

        // Only the newly inserted span is cleaned, e.g. pasting "(912) 345" inserts "912345";
        // earlier text is left to the formatter.
        final String insertValue = s.subSequence(editStart, editStart + editCount).toString().replaceAll("[^\\d]", "");
        selfChanging = true;
        s.replace(editStart, editStart + editCount, insertValue);
        selfChanging = false;
        // A prefix and a space are prepended so the formatter sees an international number, and
        // the selection end is shifted by the prefix length plus one. With prefix "+7" and the
        // cursor at 3, the index passed is 6.
        final String formatted = formatNumber(this.countryPrefix + " " + s, this.countryPrefix.length() + Selection.getSelectionEnd(s) + 1);

        // Only the text written back loses the prefix; the listener below still receives the full
        // formatted number with it.
        final String withoutPrefix = formatted.replace(countryPrefix, "").trim();
        onFormattedNumber(formatted);

        // The remembered position counts the prefix characters, so they are subtracted, plus one
        // more when the formatter put a space after the prefix.
        int index = asYouTypeFormatter.getRememberedPosition() - countryPrefix.length();
        if (formatted.startsWith(countryPrefix + " ")) {
            --index;
        }

        // Clamped to 0..length, so a remembered position that does not fit the new text cannot put
        // the cursor outside it.
        final int i = Math.max(Math.min(index, withoutPrefix.length()), 0);

        selfChanging = true;
        s.replace(0, s.length(), withoutPrefix);
        // The selection is set only when the field now holds exactly the rewritten text.
        if (withoutPrefix.equals(s.toString())) {
            Selection.setSelection(s, i);
        }

        selfChanging = false;
    }

    protected void onFormattedNumber(String number) {

    }

    private String formatNumber(CharSequence number, int selectionIndex) {
        // Index of the character just before the cursor; the last digit at or before it is fed
        // with position remembering.
        int startIndex = selectionIndex - 1;
        char nextDigit = 0;
        boolean nextDigitHasTrailingSpace = false;
        String result = "";
        asYouTypeFormatter.clear();
        // Each non-separator character (digits and symbols such as '+') is fed one step late, so a
        // flag raised at the cursor index attaches to the digit before it; separators are skipped
        // but still advance the index.
        for (int i = 0, length = number.length(); i < length; ++i) {
            char c = number.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(c)) {
                if (nextDigit != 0) {
                    result = formatDigit(nextDigit, nextDigitHasTrailingSpace);
                    nextDigitHasTrailingSpace = false;
                }
                nextDigit = c;
            }

            if (i == startIndex) {
                nextDigitHasTrailingSpace = true;
            }
        }

        if (nextDigit != 0) {
            result = formatDigit(nextDigit, nextDigitHasTrailingSpace);
        }
        // Returns the formatter output after the last fed character, or "" when the input has no
        // non-separator characters.
        return result;
    }

    private String formatDigit(char digit, boolean hasTrailingSpace) {
        return hasTrailingSpace ? asYouTypeFormatter.inputDigitAndRememberPosition(digit) : asYouTypeFormatter.inputDigit(digit);
    }
}
