/*
 * Shows or hides a badge dot on a toolbar navigation icon according to the app's badge data. When
 * the icon changes, the badge layer of a layered icon is found, replaced by a NoTintDrawable badge
 * if needed, and published on a relay. While attached, badges are mapped to visible or hidden and
 * combined with the latest badge drawable, and the drawable's alpha is set on the main thread.
 * Detaching disposes both subscriptions.
 */
package com.allenex.eventicious.ui.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.DrawableWrapper;
import androidx.core.content.ContextCompat;

import com.allenex.eventicious.App;
import com.allenex.eventicious.services.app.BadgeService;
import com.allenex.eventicious.services.app.badge.Badge;
import com.allenex.eventicious.ui.common.drawable.NoTintDrawable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import ru.ptfrussia.R;

public final class ToolbarBadgePresenter implements NavigationHost.NavigationListener {
    private final BadgeService.BadgeSource badgeCounter;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Behavior relays keep their last value, and combineLatest waits until both the drawable and
     * the visibility have emitted, in either order.
     */
    private final com.jakewharton.rxrelay2.BehaviorRelay<Boolean> badgeVisibleRelay = com.jakewharton.rxrelay2.BehaviorRelay.create();
    private final com.jakewharton.rxrelay2.BehaviorRelay<Drawable> badgeDrawableRelay = com.jakewharton.rxrelay2.BehaviorRelay.create();
    private final Context context;

    public ToolbarBadgePresenter(final Context context) {
        this.context = context;

        badgeCounter = App.fromContext(context).getAppComponent().getBadgeSource();
    }

    @Override
    public void onAttached() {
        // Keep track of a badge
        // ... listen to a badge for the count changes
        subscriptions.add(
                badgeCounter.getBadges()
                        .map(b -> {
                            // Only a count badge with a value above zero shows the dot, and any
                            // other badge hides it; repeated equal results are dropped before
                            // reaching the relay.
                            if (b instanceof Badge.CountBadge) {
                                return ((Badge.CountBadge) b).getValue() > 0;
                            } else {
                                return false;
                            }
                        })
                        .distinctUntilChanged()
                        .subscribe((Consumer<Boolean>) badgeVisibleRelay)
        );

        // ... listen to the icon changes
        subscriptions.add(
                Observable.combineLatest(
                        badgeDrawableRelay,
                        badgeVisibleRelay,
                        (d, b) -> new Pair<>(d, b)
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ToolbarBadgePresenter::applyAlpha)
        );
    }

    /**
     * Alpha 255 shows the badge fully; 0 makes it invisible while its layer stays in place.
     */
    private static void applyAlpha(final Pair<Drawable, Boolean> p) {
        p.first.setAlpha(p.second ? 255 : 0);
    }

    @Override
    public void onDetached() {
        // clear() disposes the current subscriptions but leaves the container usable, so a later
        // onAttached can subscribe again.
        subscriptions.clear();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onIconChanged(@Nullable Drawable icon) {
        // A wrapped icon is unwrapped one level, so a layered drawable inside it is still found.
        if (icon instanceof DrawableWrapper) {
            icon = ((DrawableWrapper) icon).getWrappedDrawable();
        }

        if (icon instanceof LayerDrawable) {
            // Retrieve the badge drawable
            final LayerDrawable layered = ((LayerDrawable) icon);
            Drawable badge = layered.findDrawableByLayerId(R.id.toolbar_icon_badge);
            // Icons without a badge layer are left untouched, and nothing new is published.
            if (badge == null) {
                // Just nothing to do
                return;
            }

            // A badge that is not yet a NoTintDrawable is replaced by a mutated copy of the badge
            // background, wrapped in one and hidden at alpha 0. Mutating keeps alpha changes from
            // reaching other drawables loaded from the same resource. A badge that is already a
            // NoTintDrawable is reused as is.
            if (!(badge instanceof NoTintDrawable)) {
                final Drawable d = ContextCompat.getDrawable(context, R.drawable.badge_small_background);
                final Drawable mutateD = d != null ? d.mutate() : d;
                badge = new NoTintDrawable(mutateD);
                badge.setAlpha(0);
            }

            // mutate() keeps the layer swap from affecting other drawables built from the same
            // resource; it returns this same LayerDrawable, so the shown icon is the one changed.
            final LayerDrawable copy = (LayerDrawable) layered.mutate();
            copy.setDrawableByLayerId(R.id.toolbar_icon_badge, badge);
            // Publishing the badge makes the combined stream apply the current visibility to it.
            badgeDrawableRelay.accept(badge);
        }
    }
}
