package com.allenex.eventicious.ui.common.util;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.TintableBackgroundView;
import androidx.core.view.ViewCompat;

import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.ui.AppServices;
import com.allenex.eventicious.utils.keyboard.AlphaChanges;
import com.allenex.eventicious.utils.keyboard.ViewEventObservable;
import com.allenex.eventicious.utils.keyboard.VisibilityChanges;
import com.allenex.eventicious.utils.rx.WindowTransitions;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * View utility functions.
 */
public final class ViewUtils {

    /**
     * Changes view's background color.
     *
     * @param view  View whose background color will be changed.
     * @param color New view's background color.
     */
    public static void setBackgroundColor(View view, int color) {
        setBackgroundTint(view, ColorStateList.valueOf(color));
    }

    /**
     * Change view's background tint.
     *
     * @param view View to set tint.
     * @param tint New tint for the view
     */
    public static void setBackgroundTint(View view, ColorStateList tint) {
        setBackgroundTint(view, tint, PorterDuff.Mode.SRC_IN);
    }

    @SuppressWarnings("SameParameterValue")
    public static void setBackgroundTint(View view, ColorStateList tint, PorterDuff.Mode mode) {
        if (view == null) {
            return;
        }

        // Before Lollipop, views that do not support background tint get a wrapped, mutated copy
        // of the background, so other users of the drawable are not recolored.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                && !(view instanceof TintableBackgroundView)) {

            Drawable originBackground = view.getBackground();
            if (originBackground != null) {
                Drawable background = DrawableCompat.wrap(originBackground)
                        .mutate();

                DrawableCompat.setTintList(background, tint);
                DrawableCompat.setTintMode(background, mode);

                view.setBackground(background);
            }
        } else {
            ViewCompat.setBackgroundTintList(view, tint);
        }
    }

    /**
     * Sets visibility of the view without changing the focus.
     * When setting {@link android.view.View#GONE} or {@link View#INVISIBLE} to the focused view,
     * focus is automatically changing to one of it's siblings.
     * This method is used to avoid this behavior.
     *
     * @param view       View to change visibility.
     * @param visibility New view's visibility.
     */
    public static void setVisibilityKeepFocus(View view, int visibility) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int prevDescendantFocusability = group.getDescendantFocusability();

            // Blocking descendant focus while the visibility changes stops focus from jumping to a
            // sibling. The previous setting is restored right after.
            group.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            view.setVisibility(visibility);
            group.setDescendantFocusability(prevDescendantFocusability);
        } else {
            view.setVisibility(visibility);
        }
    }

    /**
     * Adds {@link View.OnFocusChangeListener} to the specified view. If the listener is
     * already exists, the next one is appended to the current one.
     * Listener is never replaced. To remove the added listener call
     * {@link #removeOnFocusChangeListener(View, View.OnFocusChangeListener)}
     * method passing the given listener.
     *
     * @param view     The view to add listener to.
     * @param listener Listener to add.
     */
    public static void addOnFocusChangeListener(View view, View.OnFocusChangeListener listener) {
        View.OnFocusChangeListener currListener = view.getOnFocusChangeListener();
        // Later listeners are appended to an existing composite. Otherwise a composite is
        // installed that keeps the current listener first.
        if (currListener instanceof CompositeFocusListener) {
            CompositeFocusListener.class.cast(currListener).addListener(listener);
        } else {
            CompositeFocusListener newListener = new CompositeFocusListener();
            view.setOnFocusChangeListener(newListener);

            if (currListener != null) {
                newListener.addListener(currListener);
            }
            newListener.addListener(listener);
        }
    }

    /**
     * Removes {@link android.view.View.OnFocusChangeListener} from the specified view.
     * This method works only with specified listeners: it works with listeners set by the
     * {@link #addOnFocusChangeListener(View, View.OnFocusChangeListener)} method
     * (uses {@link CompositeFocusListener}).
     *
     * @param view     The view to remove listener from.
     * @param listener Listener to remove.
     */
    public static void removeOnFocusChangeListener(View view, View.OnFocusChangeListener listener) {
        View.OnFocusChangeListener currListener = view.getOnFocusChangeListener();
        if (currListener instanceof CompositeFocusListener) {
            CompositeFocusListener.class.cast(currListener).removeListener(listener);
        } else {
            // A listener set directly on the view cannot be removed here and is left in place.
            Logger2.warn("ViewUtils", "#removeOnFocusChangeListener(): can't remove listener from " +
                    "non-composite listener");
        }
    }

    /**
     * Observes visibility state changes of the view.
     *
     * @param view A view to observe.
     * @return An observable of the view's visibility state changes.
     */
    public static Observable<Integer> observeVisibility(View view) {
        return ViewEventObservable.create(view).distinctUntilChanged()
                .doOnNext(new VisibilityChanges(view));
    }

    /**
     * Observes alpha changes of the view.
     *
     * @param view A view to observe.
     * @return An observable of the view's alpha changes.
     */
    public static Observable<Integer> observeAlpha(View view) {
        return ViewEventObservable.create(view).distinctUntilChanged()
                .doOnNext(new AlphaChanges(view));
    }

    /**
     * Observes window scene transitions.
     * @param view A view being added to the window.
     * @return An observable upon window transitions.
     */
    public static Completable windowTransition(View view) {
        // The window comes from the app services found through the view's context.
        return WindowTransitions.of(AppServices.getServices(view.getContext()).getWindowHolder().getWindow());
    }

    /**
     * While subscribed, keeps the view's bottom padding its own plus the bottom window inset (the
     * keyboard, the navigation bar), so the end of a list is not hidden under them.
     */
    public static Completable adjustPadding(final View view) {
        return Completable.create(emitter -> {
            final int bottom = view.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                        bottom + insets.getSystemWindowInsetBottom());
                return insets;
            });
            ViewCompat.requestApplyInsets(view);
            emitter.setCancellable(() -> ViewCompat.setOnApplyWindowInsetsListener(view, null));
        });
    }
}
