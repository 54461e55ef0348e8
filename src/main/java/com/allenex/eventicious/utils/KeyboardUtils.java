/*
 * Static helpers that reach the InputMethodManager through a view's context, and every entry point
 * ignores a null view. hide and show are aliases of hideKeyboard and showKeyboard. setup walks a
 * view tree once and attaches touch listeners that close the keyboard, and focusAndShowKeyboard
 * takes the focus before asking for the keyboard.
 */
package com.allenex.eventicious.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for a view.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides by the view's window token, so any view of the window can close the keyboard,
            // whichever view holds the focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hide(View view) {
        hideKeyboard(view);
    }

    /**
     * Opens the keyboard for the view, which is expected to hold the focus already.
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void show(View view) {
        showKeyboard(view);
    }

    /**
     * Moves the focus to the view, then opens the keyboard for it.
     */
    public static void focusAndShowKeyboard(View view) {
        if (view == null) {
            return;
        }
        // requestFocus can fail, e.g. for a view that is not focusable, and the keyboard is still
        // asked for.
        view.requestFocus();
        showKeyboard(view);
    }

    /**
     * Makes a touch on any view of the tree that is not a text field close the keyboard.
     */
    public static void setup(View view) {
        if (view == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            // Returning false leaves the touch unconsumed, so the view's own clicks and scrolling
            // still work. setOnTouchListener replaces any touch listener the view already had, and
            // a listener set later replaces this one.
            view.setOnTouchListener((v, event) -> {
                hideKeyboard(v);
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            // Only the children present now are covered; views added to the tree later get no
            // listener unless setup runs again.
            for (int i = 0; i < group.getChildCount(); i++) {
                setup(group.getChildAt(i));
            }
        }
    }
}
