/*
 * Restyles views at runtime from the current event's settings, using integer flag attributes read
 * from a view's XML or style. applyAttributes records, per view, which flag bits each dynamic
 * attribute carries. applyTransforms then pairs every set flag with a ValueProvider, which reads
 * the stored settings, and a ViewTransformer, which writes to the view. Each new settings emission
 * replaces the stored settings on the main thread and reruns the transforms for attached views; a
 * detached view is caught up by the attach listener when it returns. Views are tracked as
 * WeakHashMap keys.
 */
package com.allenex.eventicious.services.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.allenex.eventicious.AppAttrs;
import com.allenex.eventicious.api.common.entities.Theme;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.api.content.entities.EventSettingsKt;
import com.allenex.eventicious.config.AppConfig;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content2.BrandingLoader;
import com.minyushov.inflater.handlers.ViewAttributesHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import java.util.Map;
import java.util.WeakHashMap;

import ru.ptfrussia.R;

@SuppressWarnings({"Convert2Diamond", "Anonymous2MethodRef"})
public final class DynamicThemeManager implements ViewAttributesHandler {

    private final Context context;
    private final ThemeColors themeColors;

    // Attribute resource id to (flag to ValueProvider). A flag needs an entry here to have any
    // effect, because applyTransforms skips flags that have no provider.
    private final SparseArray<SparseArray<ValueProvider>> valueProvidersByAttr = new SparseArray<>();
    // Attribute resource id to (flag to default ViewTransformer), used only when the view did not
    // name its own transformer for that attribute.
    private final SparseArray<SparseArray<ViewTransformer>> transformersByAttr = new SparseArray<>();
    // Per view, attribute resource id to the flag bitmask read from its attributes. Weak keys let
    // a view be collected once nothing else references it; onSettingsChanged walks this map.
    private final WeakHashMap<View, SparseIntArray> attrValuesByView = new WeakHashMap<>();
    // Per view, attribute resource id to the transformer instance named by class in its
    // attributes; only background, text color, image tint, background tint and compound drawable
    // tint accept such a name.
    private final WeakHashMap<View, SparseArray<ViewTransformer>> transformersByView = new WeakHashMap<>();

    // Latest settings from the event stream, written on the main thread; null until the first
    // emission, and every settings-based provider reads it at call time.
    private EventSettings settings;
    // Reflectively created transformers keyed by class name, holding at most 10; an evicted class
    // is instantiated again on its next use.
    private final LruCache<String, ViewTransformer> transformerCache = new LruCache<>(10);

    // Re-applies a view's transforms on every attach, because onSettingsChanged skips detached
    // views and the settings may have changed in the meantime. One listener instance is shared by
    // every registered view.
    private View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            final SparseIntArray values = attrValuesByView.get(view);
            if (values != null) { applyTransforms(view, values); }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
        }
    };

    // Builds the lookup tables, then subscribes: switchMap drops the previous event's settings
    // stream when a new event arrives, observeOn delivers each emission on the main thread where
    // views may be touched, and errors go to an empty consumer and are dropped.
    @SuppressLint("CheckResult")
    public DynamicThemeManager(
            Context context,
            CurrentEventApi.CurrentEventController eventController
    ) {

        this.context = context;
        this.themeColors = new ThemeColors(context);

        // The tables are filled only here and never change afterwards; every view shares them.
        initTransformers();
        initValueProviders();

        // Subscribes to the event settings updates
        eventController.events()
                .switchMap(CurrentEventApi.EventState::settings)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(settings -> onSettingsChanged(settings), Functions.emptyConsumer());
    }

    // Fills transformersByAttr for the twelve dynamic attributes. Flag keys must line up with
    // those in initValueProviders for the same attribute, because applyTransforms hands a
    // transformer the provider stored under the same flag; e.g. dynamicBackground flag 2 pairs
    // TransformerMenuBackground with the getThemeKey string provider.
    private void initTransformers() {
        final ViewTransformer noOpTransform = (view, valueProvider) -> noOpTransform(view, valueProvider);

        // Flags 1, 4 and 16 share one TransformerBackgroundColor, fed by the menu color, the
        // accent color and AppConfig.palette's background color; flags 8 and 32 have providers but
        // no default transformer, so they act only through a view-declared transformer.
        final ViewTransformer backgroundMenuColor = new TransformerMenuBackground();
        final ViewTransformer backgroundColor = new TransformerBackgroundColor();
        final SparseArray<ViewTransformer> transforms4Background = new SparseArray<>(5);
        transforms4Background.put(0, noOpTransform);
        transforms4Background.put(1, backgroundColor);
        transforms4Background.put(2, backgroundMenuColor);
        transforms4Background.put(4, backgroundColor);
        transforms4Background.put(16, backgroundColor);
        transformersByAttr.put(R.attr.dynamicBackground, transforms4Background);

        // Flags 1, 2 and 4 share TransformerTextColor with the menu, accent and theme text color
        // providers; flag 16 uses TransformerThemeTextColor with AppConfig.theme, and flag 8 has
        // no default transformer.
        final ViewTransformer textColor = new TransformerTextColor();
        final ViewTransformer textThemeColor = new TransformerThemeTextColor();
        final SparseArray<ViewTransformer> transforms4TextColor = new SparseArray<>(6);
        transforms4TextColor.put(0, noOpTransform);
        transforms4TextColor.put(1, textColor);
        transforms4TextColor.put(2, textColor);
        transforms4TextColor.put(4, textColor);
        transforms4TextColor.put(16, textThemeColor);
        transformersByAttr.put(R.attr.dynamicTextColor, transforms4TextColor);

        // Only flag 1 exists, fed by AppConfig.theme; applyAttributes reads no transformer class
        // for this attribute, so this default is the one used.
        final SparseArray<ViewTransformer> transforms4TextColorHint = new SparseArray<>(2);
        transforms4TextColorHint.put(0, noOpTransform);
        transforms4TextColorHint.put(1, new TransformerThemeTextColorHint());
        transformersByAttr.put(R.attr.dynamicTextColorHint, transforms4TextColorHint);

        // Flags 1 and 2 tint with a color (menu or accent), flags 4 and 8 with a Theme (current or
        // AppConfig default).
        final ViewTransformer imageTint = new TransformerImageTint();
        final ViewTransformer imageThemeTint = new TransformerThemeImageTint();
        final SparseArray<ViewTransformer> transforms4Image = new SparseArray<>(5);
        transforms4Image.put(0, noOpTransform);
        transforms4Image.put(1, imageTint);
        transforms4Image.put(2, imageTint);
        transforms4Image.put(4, imageThemeTint);
        transforms4Image.put(8, imageThemeTint);
        transformersByAttr.put(R.attr.dynamicImageTint, transforms4Image);

        // Only flag 1, the accent color, has a default transformer; flags 2 and 4 supply Theme
        // values that need a view-declared transformer.
        final SparseArray<ViewTransformer> transforms4BackgroundTint = new SparseArray<>(2);
        transforms4BackgroundTint.put(0, noOpTransform);
        transforms4BackgroundTint.put(1, new TransformerBackgroundTint());
        transformersByAttr.put(R.attr.dynamicBackgroundTint, transforms4BackgroundTint);

        // Flag 1 pairs TransformerDrawableTint with the accent color; flags 2 and 4 share the
        // theme-based transformer for the current and the default Theme.
        final ViewTransformer compoundDrawableThemeTint = new TransformerThemeDrawableTint();
        final SparseArray<ViewTransformer> transforms4CompoundDrawableTint = new SparseArray<>(4);
        transforms4CompoundDrawableTint.put(0, noOpTransform);
        transforms4CompoundDrawableTint.put(2, compoundDrawableThemeTint);
        transforms4CompoundDrawableTint.put(1, new TransformerDrawableTint());
        transforms4CompoundDrawableTint.put(4, compoundDrawableThemeTint);
        transformersByAttr.put(R.attr.dynamicCompoundDrawableTint, transforms4CompoundDrawableTint);

        final ViewTransformer progressBarThemeTint = new TransformerThemeProgressBarTint();
        final SparseArray<ViewTransformer> transforms4ProgressBarTint = new SparseArray<>(4);
        transforms4ProgressBarTint.put(0, noOpTransform);
        transforms4ProgressBarTint.put(1, new TransformerProgressBarTint());
        transforms4ProgressBarTint.put(2, progressBarThemeTint);
        transforms4ProgressBarTint.put(4, progressBarThemeTint);
        transformersByAttr.put(R.attr.dynamicProgressBarTint, transforms4ProgressBarTint);

        // One TransformerSwitchTint serves flags 1, 2 and 4, which supply menu color, accent color
        // and theme text color, so it always receives an Integer provider.
        final ViewTransformer switchTint = new TransformerSwitchTint();
        final SparseArray<ViewTransformer> transforms4SwitchTint = new SparseArray<>(4);
        transforms4SwitchTint.put(0, noOpTransform);
        transforms4SwitchTint.put(1, switchTint);
        transforms4SwitchTint.put(4, switchTint);
        transforms4SwitchTint.put(2, switchTint);
        transformersByAttr.put(R.attr.dynamicSwitchTint, transforms4SwitchTint);

        final ViewTransformer tabIndicatorColor = new TransformerTabIndicatorColor();
        final SparseArray<ViewTransformer> transforms4TabIndicatorColor = new SparseArray<>(3);
        transforms4TabIndicatorColor.put(0, noOpTransform);
        transforms4TabIndicatorColor.put(2, tabIndicatorColor);
        transforms4TabIndicatorColor.put(1, tabIndicatorColor);
        transformersByAttr.put(R.attr.dynamicTabIndicatorColor, transforms4TabIndicatorColor);

        // Flags 2 and 4 each get their own TransformerLoadingViewTintTheme instance, fed by the
        // current and the default Theme.
        final SparseArray<ViewTransformer> transforms4LoadingViewTint = new SparseArray<>(4);
        transforms4LoadingViewTint.put(0, noOpTransform);
        transforms4LoadingViewTint.put(1, new TransformerLoadingViewTintColor());
        transforms4LoadingViewTint.put(2, new TransformerLoadingViewTintTheme());
        transforms4LoadingViewTint.put(4, new TransformerLoadingViewTintTheme());
        transformersByAttr.put(R.attr.dynamicLoadingViewTint, transforms4LoadingViewTint);

        // Placeholder and fast scroller tables follow one pattern: flag 1 passes the accent color,
        // flag 2 the current Theme.
        final SparseArray<ViewTransformer> transforms4PlaceholderViewTint = new SparseArray<>(3);
        transforms4PlaceholderViewTint.put(0, noOpTransform);
        transforms4PlaceholderViewTint.put(1, new TransformerPlaceholderViewTintColor());
        transforms4PlaceholderViewTint.put(2, new TransformerPlaceholderViewTintTheme());
        transformersByAttr.put(R.attr.dynamicPlaceholderViewTint, transforms4PlaceholderViewTint);

        final SparseArray<ViewTransformer> transforms4FastScrollerViewTint = new SparseArray<>(3);
        transforms4FastScrollerViewTint.put(0, noOpTransform);
        transforms4FastScrollerViewTint.put(1, new TransformerFastScrollerViewTintColor());
        transforms4FastScrollerViewTint.put(2, new TransformerFastScrollerViewTintTheme());
        transformersByAttr.put(R.attr.dynamicFastScrollerViewTint, transforms4FastScrollerViewTint);
    }

    // Each provider is a lambda that reads the settings field when called, so a transform rerun
    // after onSettingsChanged picks up new values without rebuilding the tables; appConfigColor
    // and defaultTheme come from AppConfig and ignore settings.
    private void initValueProviders() {
        // Raw-typed; yields a String from BrandingLoader.pickBackgroundUrl, consumed by
        // TransformerMenuBackground under background flag 2.
        final ValueProvider themeKey = () -> getThemeKey();
        final ValueProvider<Integer> backgroundColor = () -> getBackgroundColor();
        final ValueProvider<Integer> tintColor = () -> getTintColor();
        final ValueProvider<Theme> theme = () -> getTheme();
        final ValueProvider<Integer> accentColor = () -> getAccentColor();
        final ValueProvider<Integer> secondaryColor = () -> getSecondaryColor();
        final ValueProvider appConfigColor = AppConfig.palette::getBackgroundColor;
        final ValueProvider<Theme> defaultTheme = () -> getDefaultTheme();

        final SparseArray<ValueProvider> providers4Background = new SparseArray<>(6);
        providers4Background.put(1, backgroundColor);
        providers4Background.put(2, themeKey);
        providers4Background.put(4, tintColor);
        providers4Background.put(8, theme);
        providers4Background.put(16, appConfigColor);
        providers4Background.put(32, defaultTheme);
        valueProvidersByAttr.put(R.attr.dynamicBackground, providers4Background);

        final SparseArray<ValueProvider> providers4TextColor = new SparseArray<>(5);
        providers4TextColor.put(1, backgroundColor);
        providers4TextColor.put(2, tintColor);
        providers4TextColor.put(4, accentColor);
        providers4TextColor.put(8, theme);
        providers4TextColor.put(16, defaultTheme);
        valueProvidersByAttr.put(R.attr.dynamicTextColor, providers4TextColor);

        final SparseArray<ValueProvider> providers4TextColorHint = new SparseArray<>(1);
        providers4TextColorHint.put(1, defaultTheme);
        valueProvidersByAttr.put(R.attr.dynamicTextColorHint, providers4TextColorHint);

        final SparseArray<ValueProvider> providers4Image = new SparseArray<>(3);
        providers4Image.put(1, backgroundColor);
        providers4Image.put(2, tintColor);
        providers4Image.put(4, theme);
        providers4Image.put(8, defaultTheme);
        valueProvidersByAttr.put(R.attr.dynamicImageTint, providers4Image);

        final SparseArray<ValueProvider> providers4BackgroundTint = new SparseArray<>(3);
        providers4BackgroundTint.put(1, tintColor);
        providers4BackgroundTint.put(2, theme);
        providers4BackgroundTint.put(4, defaultTheme);
        valueProvidersByAttr.put(R.attr.dynamicBackgroundTint, providers4BackgroundTint);

        final SparseArray<ValueProvider> providers4CompoundDrawableTint = new SparseArray<>(2);
        providers4CompoundDrawableTint.put(1, tintColor);
        providers4CompoundDrawableTint.put(2, theme);
        providers4CompoundDrawableTint.put(4, defaultTheme);
        valueProvidersByAttr.put(R.attr.dynamicCompoundDrawableTint, providers4CompoundDrawableTint);

        final SparseArray<ValueProvider> providers4ProgressBarTint = new SparseArray<>(3);
        providers4ProgressBarTint.put(1, tintColor);
        providers4ProgressBarTint.put(2, theme);
        providers4ProgressBarTint.put(4, defaultTheme);
        valueProvidersByAttr.put(R.attr.dynamicProgressBarTint, providers4ProgressBarTint);

        final SparseArray<ValueProvider> providers4SwitchTint = new SparseArray<>(3);
        providers4SwitchTint.put(1, backgroundColor);
        providers4SwitchTint.put(2, tintColor);
        providers4SwitchTint.put(4, accentColor);
        valueProvidersByAttr.put(R.attr.dynamicSwitchTint, providers4SwitchTint);

        final SparseArray<ValueProvider> providers4TabIndicatorColor = new SparseArray<>(2);
        providers4TabIndicatorColor.put(1, tintColor);
        providers4TabIndicatorColor.put(2, accentColor);
        valueProvidersByAttr.put(R.attr.dynamicTabIndicatorColor, providers4TabIndicatorColor);

        final SparseArray<ValueProvider> providers4LoadingViewTint = new SparseArray<>(3);
        providers4LoadingViewTint.put(1, tintColor);
        providers4LoadingViewTint.put(2, theme);
        providers4LoadingViewTint.put(4, defaultTheme);
        valueProvidersByAttr.put(R.attr.dynamicLoadingViewTint, providers4LoadingViewTint);

        final SparseArray<ValueProvider> providers4PlaceholderViewTint = new SparseArray<>(2);
        providers4PlaceholderViewTint.put(1, tintColor);
        providers4PlaceholderViewTint.put(2, theme);
        valueProvidersByAttr.put(R.attr.dynamicPlaceholderViewTint, providers4PlaceholderViewTint);

        final SparseArray<ValueProvider> providers4FastScrollerViewTint = new SparseArray<>(2);
        providers4FastScrollerViewTint.put(1, tintColor);
        providers4FastScrollerViewTint.put(2, theme);
        valueProvidersByAttr.put(R.attr.dynamicFastScrollerViewTint, providers4FastScrollerViewTint);
    }

    @Nullable
    private String getThemeKey() {
        return BrandingLoader.pickBackgroundUrl(context, settings);
    }

    // Returns the settings' menu color, used under flag 1 of background, text color, image tint
    // and switch tint.
    @Nullable
    private Integer getBackgroundColor() {
        return EventSettingsKt.menuColorOf(settings);
    }

    // Returns the settings' accent color, the source for most flag 1 tints.
    @Nullable
    private Integer getTintColor() {
        return EventSettingsKt.accentColorOf(settings);
    }

    @Nullable
    private Theme getTheme() {
        return EventSettingsKt.resolveTheme(settings);
    }

    // Returns ThemeColors.getTextColor for the current settings, dark for the DARK theme and white
    // otherwise, not the color from getTintColor; getTextColor declares its argument @NonNull.
    @Nullable
    private Integer getAccentColor() {
        return themeColors.getTextColor(settings);
    }

    @Nullable
    private Integer getSecondaryColor() { return themeColors.getInvertedTextColor(settings); }

    // Independent of the event settings, so transforms fed by it give the same result on every
    // rerun.
    @Nullable
    private static Theme getDefaultTheme() {
        return AppConfig.theme;
    }

    // Inflater callback: uses only the view's own XML attributes, with no default style attribute
    // or resource.
    @Override
    public void handle(View view, AttributeSet attributeSet) {
        applyAttributes(view, attributeSet, 0, 0);
    }

    // Lets callers add a style attribute or style resource, which obtainStyledAttributes consults
    // for attributes the XML does not set.
    public void applyStyle(View view, AttributeSet attributeSet, int styleAttr, int styleRes) {
        applyAttributes(view, attributeSet, styleAttr, styleRes);
    }

    // Reads flag values and optional transformer class names for one view, stores them and applies
    // them at once. Indices passed to getInt and getString are positions in
    // AppAttrs.BehaviourStyleables.DynamicStyle and must follow that array's order, e.g. 0 is the
    // background flags and 3 the background transformer class. A value of 0, the default when
    // unset, or below means the attribute is absent.
    public void applyAttributes(
            View view,
            AttributeSet attributeSet,
            int styleAttr,
            int styleRes
    ) {
        final TypedArray attributes = view.getContext().obtainStyledAttributes(
                attributeSet, AppAttrs.BehaviourStyleables.DynamicStyle, styleAttr, styleRes);

        // Keyed by attribute resource id rather than styleable index, so applyTransforms can look
        // up the per-attribute tables directly.
        final SparseIntArray values = new SparseIntArray();
        final SparseArray<ViewTransformer> transformers = new SparseArray<>();

        final int background = attributes.getInt(0, 0);
        if (background > 0) {
            values.put(R.attr.dynamicBackground, background);
            // A null class name or a failed instantiation leaves this attribute on the default
            // transformers.
            final String transformerClass = attributes.getString(3);
            final ViewTransformer transformer = createTransformer(transformerClass);
            if (transformer != null) {
                transformers.put(R.attr.dynamicBackground, transformer);
            }
        }

        final int textColor = attributes.getInt(14, 0);
        if (textColor > 0) {
            values.put(R.attr.dynamicTextColor, textColor);
            final String transformerClass = attributes.getString(16);
            final ViewTransformer transformer = createTransformer(transformerClass);
            if (transformer != null) {
                transformers.put(R.attr.dynamicTextColor, transformer);
            }
        }

        // Hint, progress bar, tab indicator, switch, loading, placeholder and fast scroller take
        // no transformer class, so they always use the defaults.
        final int textColorHint = attributes.getInt(15, 0);
        if (textColorHint > 0) {
            values.put(R.attr.dynamicTextColorHint, textColorHint);
        }

        final int imageTint = attributes.getInt(7, 0);
        if (imageTint > 0) {
            values.put(R.attr.dynamicImageTint, imageTint);
            final String transformerClass = attributes.getString(8);
            final ViewTransformer transformer = createTransformer(transformerClass);
            if (transformer != null) {
                transformers.put(R.attr.dynamicImageTint, transformer);
            }
        }

        final int backgroundTint = attributes.getInt(1, 0);
        if (backgroundTint > 0) {
            values.put(R.attr.dynamicBackgroundTint, backgroundTint);
            final String transformerClass = attributes.getString(2);
            final ViewTransformer transformer = createTransformer(transformerClass);
            if (transformer != null) {
                transformers.put(R.attr.dynamicBackgroundTint, transformer);
            }
        }

        final int compoundDrawableTint = attributes.getInt(4, 0);
        if (compoundDrawableTint > 0) {
            values.put(R.attr.dynamicCompoundDrawableTint, compoundDrawableTint);
            final String transformerClass = attributes.getString(5);
            final ViewTransformer transformer = createTransformer(transformerClass);
            if (transformer != null) {
                transformers.put(R.attr.dynamicCompoundDrawableTint, transformer);
            }
        }

        final int progressBarTint = attributes.getInt(11, 0);
        if (progressBarTint > 0) {
            values.put(R.attr.dynamicProgressBarTint, progressBarTint);
        }

        final int tabIndicatorColor = attributes.getInt(13, 0);
        if (tabIndicatorColor > 0) {
            values.put(R.attr.dynamicTabIndicatorColor, tabIndicatorColor);
        }

        final int switchTint = attributes.getInt(12, 0);
        if (switchTint > 0) {
            values.put(R.attr.dynamicSwitchTint, switchTint);
        }

        final int loadingViewTint = attributes.getInt(9, 0);
        if (loadingViewTint > 0) {
            values.put(R.attr.dynamicLoadingViewTint, loadingViewTint);
        }

        final int placeholderViewTint = attributes.getInt(10, 0);
        if (placeholderViewTint > 0) {
            values.put(R.attr.dynamicPlaceholderViewTint, placeholderViewTint);
        }

        final int fastScrollerViewTint = attributes.getInt(6, 0);
        if (fastScrollerViewTint > 0) {
            values.put(R.attr.dynamicFastScrollerViewTint, fastScrollerViewTint);
        }

        // Recycled after every value has been copied out; the TypedArray must not be read past
        // this point.
        attributes.recycle();

        // Only views with at least one dynamic attribute are tracked and get the attach listener,
        // so other views are not visited on settings changes.
        if (values.size() > 0) {
            attrValuesByView.put(view, values);
            view.addOnAttachStateChangeListener(attachStateListener);
        }

        if (transformers.size() > 0) {
            transformersByView.put(view, transformers);
        }

        // Runs with the settings stored right now, which are null until the first emission; the
        // values are applied again on the next settings change or reattach.
        applyTransforms(view, values);
    }

    // Instantiates a transformer by its class name, caching the instances
    @SuppressWarnings("TryWithIdenticalCatches")
    @Nullable
    private ViewTransformer createTransformer(@Nullable String transformerClass) {
        if (transformerClass == null) {
            return null;
        }

        // Cached instances are shared by every view naming the same class. Instantiation needs an
        // accessible no-argument constructor; on the three caught exceptions the stack trace is
        // printed, null is returned and nothing is cached, so the next lookup tries again. A class
        // that is not a ViewTransformer fails the cast with ClassCastException, which propagates.
        ViewTransformer transformer = transformerCache.get(transformerClass);
        if (transformer == null) {
            try {

                transformer = (ViewTransformer) Class.forName(transformerClass).newInstance();
                transformerCache.put(transformerClass, transformer);

            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return transformer;
    }

    // Stores the new settings before iterating, since providers read the field during the
    // transforms; detached views are left to attachStateListener.
    private void onSettingsChanged(@Nullable EventSettings settings) {
        this.settings = settings;
        for (Map.Entry<View, SparseIntArray> entry : attrValuesByView.entrySet()) {
            final View view = entry.getKey();
            if (view.isAttachedToWindow()) {
                applyTransforms(view, entry.getValue());
            }
        }
    }

    // For each recorded attribute, walks its masks in array order and, for every mask whose bits
    // are all set in the view's value, runs the transformer with that mask's provider. Example:
    // dynamicBackground value 5 matches masks 0, 1 and 4; 0 has no provider, then
    // TransformerBackgroundColor runs with the menu color and again with the accent color. Every
    // attribute in ThemeAttributeMasks must also be in valueProvidersByAttr, since providers is
    // dereferenced without a null check.
    private void applyTransforms(View view, SparseIntArray values) {

        for (int i = 0; i < values.size(); i++) {

            final int attrResource = values.keyAt(i);
            final SparseArray<ViewTransformer> viewTransformers = transformersByView.get(view);
            final ViewTransformer viewTransform = (viewTransformers == null) ? null : viewTransformers.get(attrResource);

            final SparseArray<ViewTransformer> transforms = transformersByAttr.get(attrResource);
            final SparseArray<ValueProvider> providers = valueProvidersByAttr.get(attrResource);
            final int[] availableTypes = ThemeAttributeMasks.masksByAttr.get(attrResource);

            if (availableTypes == null) { continue; }

            final int type = values.valueAt(i);
            for (int availableType : availableTypes) {

                if (hasFlag(type, availableType)) {

                    // A view-declared transformer is called once per matched flag, each time with
                    // that flag's provider.
                    final ValueProvider provider = providers.get(availableType);
                    if (provider == null) { continue; }

                    // A transformer declared on the view takes precedence over the default one
                    final ViewTransformer transformer = (viewTransform == null) ? transforms.get(availableType) : viewTransform;
                    if (transformer == null) { continue; }

                    transformer.transform(view, provider);
                }
            }
        }
    }

    // Registered under flag 0 in every transformer table.
    private static void noOpTransform(View view, ValueProvider ignored) {
    }

    // True when every bit of flag is set in value
    private static boolean hasFlag(int value, int flag) {
        // Example: value 6 with flag 2 gives 6, a match; with flag 1 gives 7, no match; flag 0
        // matches every value.
        return (flag | value) == value;
    }

    // Receives the provider rather than the value, so the value is read when the transform runs;
    // tables use raw types, so a transformer gets whatever type its flag's provider returns,
    // including null from the @Nullable getters.
    @FunctionalInterface
    public interface ViewTransformer<T extends Object> {

        void transform(View view, ValueProvider<T> provider);
    }

    // Supplies a value on demand; the providers built in initValueProviders may return null.
    @FunctionalInterface
    public interface ValueProvider<T extends Object> {

        T getValue();
    }
}
