/*
 * Stores tint settings for four parts of a ProgressBar (indeterminate, progress, progress
 * background, secondary progress) and applies them to the bar's drawables. Values come either from
 * XML through loadFromAttributes, which passes each attribute that is present to the bar's
 * matching Compat setter, or from the property setters here. Each setter creates the shared
 * TintState if needed, stores the value with a has-flag, and calls the apply method for that part.
 * An apply method sets only the list or mode whose flag is set, on a mutated drawable, and copies
 * the bar's drawable state onto drawables that are stateful. Progress layers are located by
 * findLayerDrawable, and only the main progress layer falls back to tinting the whole progress
 * drawable.
 */
package androidx.progress.tint

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.appcompat.widget.DrawableUtils
import androidx.appcompat.widget.TintTypedArray
import androidx.core.graphics.drawable.DrawableCompat
import androidx.g.b.a.a.b_2
import androidx.tint.progress.R

/**
 * The helper holds no tint data until a setter first runs; onProgressChanged and
 * onSecondaryProgressChanged use a null tintState to skip redraws.
 */
class ProgressTintHelper(view: ProgressBar) {

    private val progressBar: ProgressBar = view

    /**
     * Holds a list/mode pair for each part. Each has-flag marks a value that was set on purpose,
     * so a null list that was set explicitly is still passed to the drawable rather than skipped.
     */
    private class TintState {
        var indeterminateTintList: ColorStateList? = null
        var indeterminateTintMode: PorterDuff.Mode? = null
        var hasIndeterminateTintList: Boolean = false
        var hasIndeterminateTintMode: Boolean = false

        var progressTintList: ColorStateList? = null
        var progressTintMode: PorterDuff.Mode? = null
        var hasProgressTintList: Boolean = false
        var hasProgressTintMode: Boolean = false

        var progressBackgroundTintList: ColorStateList? = null
        var progressBackgroundTintMode: PorterDuff.Mode? = null
        var hasProgressBackgroundTintList: Boolean = false
        var hasProgressBackgroundTintMode: Boolean = false

        var secondaryProgressTintList: ColorStateList? = null
        var secondaryProgressTintMode: PorterDuff.Mode? = null
        var hasSecondaryProgressTintList: Boolean = false
        var hasSecondaryProgressTintMode: Boolean = false
    }

    /**
     * Stays null until the first tint setter runs, so bars that never get a tint keep no extra
     * state.
     */
    private var tintState: TintState? = null

    /**
     * Loads tint properties from attrs.
     */
    @SuppressLint("RestrictedApi")
    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // Each block below acts only when its attribute is present in the XML or the style, so
        // missing attributes leave the bar's current tint as it is.
        val a = TintTypedArray.obtainStyledAttributes(
            progressBar.context, attrs, R.styleable.ProgressTintHelper,
            defStyleAttr, 0
        )
        /*
         * Res setting indeterminate progressbar tint
         */
        if (a.hasValue(R.styleable.ProgressTintHelper_indeterminateTint)) {
            progressBar.setIndeterminateTintListCompat(a.getColorStateList(R.styleable.ProgressTintHelper_indeterminateTint))
        }

        if (a.hasValue(R.styleable.ProgressTintHelper_indeterminateTintMode)) {
            // The stored value is read as an int. defaultMode (SRC_IN) is passed as the result for
            // any int that names no mode, including the -1 fallback.
            progressBar.setIndeterminateTintModeCompat(
                DrawableUtils.parseTintMode(
                    a.getInt(R.styleable.ProgressTintHelper_indeterminateTintMode, -1),
                    defaultMode
                )
            )
        }

        /*
         * Res setting progress progressbar tint
         */
        if (a.hasValue(R.styleable.ProgressTintHelper_progressTint)) {
            progressBar.setProgressTintListCompat(a.getColorStateList(R.styleable.ProgressTintHelper_progressTint))
        }

        if (a.hasValue(R.styleable.ProgressTintHelper_progressTintMode)) {
            progressBar.setProgressTintModeCompat(
                DrawableUtils.parseTintMode(
                    a.getInt(R.styleable.ProgressTintHelper_progressTintMode, -1),
                    defaultMode
                )
            )
        }

        /*
         * Res setting progress background progressbar tint
         */
        if (a.hasValue(R.styleable.ProgressTintHelper_progressBackgroundTint)) {
            progressBar.setProgressBackgroundTintListCompat(a.getColorStateList(R.styleable.ProgressTintHelper_progressBackgroundTint))
        }

        if (a.hasValue(R.styleable.ProgressTintHelper_progressBackgroundTintMode)) {
            progressBar.setProgressBackgroundTintModeCompat(
                DrawableUtils.parseTintMode(
                    a.getInt(R.styleable.ProgressTintHelper_progressBackgroundTintMode, -1),
                    defaultMode
                )
            )
        }

        /*
         * Res setting secondary progress progressBar tint
         */
        if (a.hasValue(R.styleable.ProgressTintHelper_secondaryProgressTint)) {
            progressBar.setSecondaryProgressTintListCompat(a.getColorStateList(R.styleable.ProgressTintHelper_secondaryProgressTint))
        }

        if (a.hasValue(R.styleable.ProgressTintHelper_secondaryProgressTintMode)) {
            progressBar.setSecondaryProgressTintModeCompat(
                DrawableUtils.parseTintMode(
                    a.getInt(R.styleable.ProgressTintHelper_secondaryProgressTintMode, -1),
                    defaultMode
                )
            )
        }

        // This runs only after every attribute has been read, because the array cannot be used
        // once it is recycled.
        a.recycle()
    }

    fun onProgressChanged(progress: Int) {
        // redraw only when a tint has been set
        if (tintState != null) {
            progressBar.invalidate()
        }
    }

    fun onSecondaryProgressChanged(secondaryProgress: Int) {
        // redraw only when a tint has been set
        if (tintState != null) {
            progressBar.invalidate()
        }
    }

    /**
     * the color state list for the indeterminate drawable
     */
    var indeterminateTintList: ColorStateList?
        get() = tintState?.indeterminateTintList
        set(color) {
            if (tintState == null) {
                tintState = TintState()
            }
            tintState?.indeterminateTintList = color
            // The flag is set even when color is null, so applyIndeterminateTint passes null to
            // setTintList and clears the tint instead of ignoring the call.
            tintState?.hasIndeterminateTintList = true
            // Unlike the progress setters, this applies without checking for a drawable first,
            // because applyIndeterminateTint checks for a null drawable itself.
            applyIndeterminateTint()
        }

    /**
     * The getter falls back to SRC_IN when there is no state or the stored mode is null, so it
     * never returns null even though its type allows it.
     */
    var indeterminateTintMode: PorterDuff.Mode?
        get() = tintState?.indeterminateTintMode ?: PorterDuff.Mode.SRC_IN
        set(mode) {
            if (tintState == null) {
                tintState = TintState()
            }
            tintState?.indeterminateTintMode = mode
            tintState?.hasIndeterminateTintMode = true
            applyIndeterminateTint()
        }

    private fun applyIndeterminateTint() {
        val tintInfo = this.tintState
        val indeterminateDrawable = progressBar.indeterminateDrawable
        // There is nothing to tint without a drawable, and nothing to apply without stored state.
        if (progressBar.indeterminateDrawable == null || tintInfo == null) return
        if (tintInfo.hasIndeterminateTintList || tintInfo.hasIndeterminateTintMode) {
            // Wrapping and then mutating gives a drawable with its own tint. It replaces the bar's
            // original indeterminate drawable at the end of this block.
            val mutate = DrawableCompat.wrap(indeterminateDrawable).mutate()
            if (tintInfo.hasIndeterminateTintList) {
                DrawableCompat.setTintList(mutate, this.indeterminateTintList)
            }
            if (tintInfo.hasIndeterminateTintMode) {
                // This reads through the getter, so a mode that was stored as null is applied as
                // SRC_IN.
                DrawableCompat.setTintMode(mutate, this.indeterminateTintMode)
            }
            if (mutate.isStateful) {
                // Copying the bar's drawable state lets the tint list pick the color for the bar's
                // current state, such as enabled or pressed.
                mutate.state = progressBar.drawableState
            }
            progressBar.indeterminateDrawable = mutate
        }
    }

    /**
     * the color state list for progress drawable
     */
    var progressTintList: ColorStateList?
        get() = tintState?.progressTintList
        set(color) {
            if (tintState == null) {
                tintState = TintState()
            }
            tintState?.progressTintList = color
            tintState?.hasProgressTintList = true

            // Without a progress drawable the value is only stored. Stored progress tints are
            // applied again only when one of the two progress setters next runs.
            if (progressBar.progressDrawable != null) {
                applyProgressTint()
            }
        }

    var progressTintMode: PorterDuff.Mode?
        get() = tintState?.progressTintMode ?: PorterDuff.Mode.SRC_IN
        set(mode) {
            if (tintState == null) {
                tintState = TintState()
            }
            tintState?.progressTintMode = mode
            tintState?.hasProgressTintMode = true

            if (progressBar.progressDrawable != null) {
                applyProgressTint()
            }
        }

    private fun applyProgressTint() {
        val tintInfo = this.tintState ?: return
        if (tintInfo.hasProgressTintList || tintInfo.hasProgressTintMode) {
            // With fallback set to true, a progress drawable that is not a LayerDrawable, or one
            // with no progress layer, is wrapped and tinted as a whole.
            val target = findLayerDrawable(android.R.id.progress, true)
            if (target != null) {
                if (tintInfo.hasProgressTintList) {
                    DrawableCompat.setTintList(target, progressTintList)
                }
                if (tintInfo.hasProgressTintMode) {
                    // A null stored mode reaches the drawable as SRC_IN through the getter.
                    DrawableCompat.setTintMode(target, progressTintMode)
                }
                if (target.isStateful) {
                    target.state = progressBar.drawableState
                }
            }
        }
    }
    /**
     * This tint targets only the layer with id android.R.id.background inside a LayerDrawable
     * progress drawable.
     */
    var progressBackgroundTintList: ColorStateList?
        get() = tintState?.progressBackgroundTintList
        set(color) {
            if (tintState == null) {
                tintState = TintState()
            }
            tintState?.progressBackgroundTintList = color
            tintState?.hasProgressBackgroundTintList = true

            if (progressBar.progressDrawable != null) {
                applyProgressBackgroundTint()
            }
        }

    var progressBackgroundTintMode: PorterDuff.Mode?
        get() = tintState?.progressBackgroundTintMode ?: PorterDuff.Mode.SRC_IN
        set(mode) {
            if (tintState == null) {
                tintState = TintState()
            }
            tintState?.progressBackgroundTintMode = mode
            tintState?.hasProgressBackgroundTintMode = true

            if (progressBar.progressDrawable != null) {
                applyProgressBackgroundTint()
            }
        }

    private fun applyProgressBackgroundTint() {
        val tintInfo = this.tintState ?: return
        if (tintInfo.hasProgressBackgroundTintList || tintInfo.hasProgressBackgroundTintMode) {
            // No fallback is used here, so a progress drawable without a background layer keeps
            // its background tint stored but never applied.
            val target = findLayerDrawable(android.R.id.background, false)
            if (target != null) {
                if (tintInfo.hasProgressBackgroundTintList) {
                    DrawableCompat.setTintList(target, progressBackgroundTintList)
                }
                if (tintInfo.hasProgressBackgroundTintMode) {
                    DrawableCompat.setTintMode(target, progressBackgroundTintMode)
                }
                if (target.isStateful) {
                    target.state = progressBar.drawableState
                }
            }
        }
    }

    /**
     * This tint targets only the layer with id android.R.id.secondaryProgress inside a
     * LayerDrawable progress drawable.
     */
    var secondaryProgressTintList: ColorStateList?
        get() = tintState?.secondaryProgressTintList
        set(color) {
            if (tintState == null) {
                tintState = TintState()
            }
            tintState?.secondaryProgressTintList = color
            tintState?.hasSecondaryProgressTintList = true

            if (progressBar.progressDrawable != null) {
                applySecondaryProgressTint()
            }
        }

    var secondaryProgressTintMode: PorterDuff.Mode?
        get() = tintState?.secondaryProgressTintMode ?: PorterDuff.Mode.SRC_IN
        set(mode) {
            if (tintState == null) {
                tintState = TintState()
            }
            tintState?.secondaryProgressTintMode = mode
            tintState?.hasSecondaryProgressTintMode = true

            if (progressBar.progressDrawable != null) {
                applySecondaryProgressTint()
            }
        }

    private fun applySecondaryProgressTint() {
        val tintInfo = this.tintState ?: return
        if (tintInfo.hasSecondaryProgressTintList || tintInfo.hasSecondaryProgressTintMode) {
            // No fallback is used here either, so without a secondaryProgress layer this method
            // changes nothing.
            val target = findLayerDrawable(android.R.id.secondaryProgress, false)
            if (target != null) {
                if (tintInfo.hasSecondaryProgressTintList) {
                    DrawableCompat.setTintList(target, secondaryProgressTintList)
                }
                if (tintInfo.hasSecondaryProgressTintMode) {
                    DrawableCompat.setTintMode(target, secondaryProgressTintMode)
                }
                if (target.isStateful) {
                    target.state = progressBar.drawableState
                }
            }
        }
    }

    /**
     * The method unwraps the progress drawable first, so a LayerDrawable that an earlier fallback
     * wrapped can still be searched by layer id.
     */
    private fun findLayerDrawable(layerId: Int, shouldFallback: Boolean): Drawable? {
        var result: Drawable? = null
        val progressDrawable = DrawableCompat.unwrap<Drawable>(progressBar.progressDrawable)
        if (progressDrawable != null) {
            if (progressDrawable is LayerDrawable) {
                result = progressDrawable.findDrawableByLayerId(layerId)
                if (result != null) {
                    // The layer is passed through b_2.a and mutated, and the result replaces the
                    // original layer, so later tinting reaches the drawable that is actually
                    // drawn.
                    result = b_2.a(result).mutate()
                    progressDrawable.setDrawableByLayerId(layerId, result)
                }
            }
            // The whole drawable is used only when fallback is requested and no layer was found,
            // whether because the drawable is not a LayerDrawable or because the id is missing.
            if (shouldFallback && result == null) {
                result = DrawableCompat.wrap(progressDrawable).mutate()
                progressBar.progressDrawable = result
                // This returns the mutated wrapper just set on the bar, so the caller tints
                // the drawable the bar draws.
            }
        }
        // The result is null when the bar has no progress drawable, or when no layer matches and
        // fallback is off.
        return result
    }

    companion object {

        /**
         * This mode is passed to parseTintMode while XML is loaded. The getters apply the same
         * SRC_IN default inline.
         */
        val defaultMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN

        /**
         * Create a ProgressTintHelper helper for given ProgressBar view.
         *
         * @param progressBar ProgressBar
         * @return helper
         */
        fun create(progressBar: ProgressBar): ProgressTintHelper {
            // This only builds the helper. loadFromAttributes still has to be called before XML
            // tint attributes take effect.
            return ProgressTintHelper(progressBar)
        }
    }
}
