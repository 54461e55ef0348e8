package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.progress.tint.ProgressBarTintKt;
import androidx.transition.TransitionManager;

import com.allenex.eventicious.AppAttrs;
import com.allenex.eventicious.ui.common.widget.compat.LinearLayout;

import ru.ptfrussia.R;

/**
 * Кнопка, на которой можно показать индикатор прогресса вместо текста.
 *
 * Индикатор отображается через 500 мс после начала операции. Если к этому моменту ее завершение не произошло,
 * индикатор остается показанным не менее 500 мс.
 */
public final class ProgressButton extends LinearLayout {

    /**
     * Текст для отображения при загрузке.
     */
    private CharSequence progressText;

    /**
     * Текст для отображения в обычном состоянии.
     */
    private CharSequence idleText;

    /**
     * Надпись на кнопке.
     */
    private final android.widget.TextView labelView;

    /**
     * Спинер.
     */
    private final ProgressBar progressBar;

    /**
     * Показан ли в данный момент спинер.
     */
    private boolean showingProgress;

    /**
     * Есть ли на кнопке спинер.
     */
    private boolean hasProgress;

    /**
     * -1 means the spinner is not currently visible on screen.
     */
    private long progressStartTime = -1;

    private boolean hideScheduled = false;

    private boolean showScheduled = false;

    private boolean hideRequested = false;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showScheduled = false;

            // A hide that arrives during the 500 ms delay cancels the show, so a short operation
            // never flashes the spinner.
            if (hideRequested) {
                return;
            }

            showingProgress = true;
            // Start time for the 500 ms minimum display.
            progressStartTime = System.currentTimeMillis();
            // Starts a transition so the spinner and text swap animate.
            TransitionManager.beginDelayedTransition(ProgressButton.this);
            progressBar.setVisibility(VISIBLE);
            labelView.setText(progressText);
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showingProgress = false;
            hideScheduled = false;
            progressStartTime = -1;
            TransitionManager.beginDelayedTransition(ProgressButton.this);
            progressBar.setVisibility(GONE);
            labelView.setText(idleText);
        }
    };

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.progressButtonStyle);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        inflate(getContext(), R.layout.v_progress_button, this);

        labelView = (android.widget.TextView) findViewById(R.id.button_label);
        progressBar = (ProgressBar) findViewById(R.id.button_progress);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                AppAttrs.BehaviourStyleables.ProgressButton, defStyleAttr, 0);

        // Defaults to true; when false, showProgress and hideProgress do nothing.
        final boolean hasProgress = typedArray.getBoolean(2, true);

        setHasProgress(hasProgress);

        final CharSequence idleText = typedArray.getText(1);
        // -1 means no colour is set; an explicit white (-1 as ARGB) therefore also counts as
        // unset.
        final int itemsTintColor = typedArray.getInt(0, -1);
        final CharSequence progressText = typedArray.getText(3);

        // Without a progress text, the normal text is also used during loading.
        if (TextUtils.isEmpty(progressText)) {
            setText(idleText);
        } else {
            setTexts(idleText, progressText);
        }

        final ColorStateList itemsTint = typedArray.getColorStateList(4);

        if (itemsTint != null) {
            setTint(itemsTint);
        }

        if (itemsTintColor != -1) {
            labelView.setTextColor(itemsTintColor);
        }

        typedArray.recycle();

        // Tints the spinner with the label colours, which must already be set above.
        ProgressBarTintKt.setIndeterminateTintListCompat(progressBar, labelView.getTextColors());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Pending callbacks are dropped on attach and on detach, so no runnable fires on a
        // detached view.
        cancelPending();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelPending();
    }

    /**
     * Отменяет запланированные коллбэки.
     */
    private void cancelPending() {
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
        hideScheduled = false;
        showScheduled = false;
    }

    /**
     * Показать индикатор прогресса, заменив текст на кнопке.
     */
    public void showProgress() {
        if (!hasProgress) {
            return;
        }

        // Marked as showing right away so texts set during the delay pick progressText, although
        // the spinner itself is not yet visible.
        showingProgress = true;
        progressStartTime = -1;

        hideRequested = false;

        removeCallbacks(hideRunnable);
        hideScheduled = false;

        // Repeated calls during the delay do not restart the timer.
        if (showScheduled) {
            return;
        }

        postDelayed(showRunnable, 500);
        showScheduled = true;
    }

    /**
     * Скрыть индикатор прогресса, вернув текст на кнопке.
     */
    public void hideProgress() {
        if (!hasProgress) {
            return;
        }

        hideRequested = true;
        removeCallbacks(showRunnable);
        showScheduled = false;

        // If progressStartTime is -1, this value is meaningless; the -1 check below routes that
        // case to an immediate hide.
        final long shownFor =  System.currentTimeMillis() - progressStartTime;

        // Shown 200 ms ago gives a hide after 300 ms more. If the spinner never appeared, or has
        // been shown 500 ms or longer, it is hidden at once.
        if (shownFor < 500 && progressStartTime != -1) {
            if (!hideScheduled) {
                postDelayed(hideRunnable, 500 - shownFor);
                hideScheduled = true;
            }
        } else {
            showingProgress = false;
            TransitionManager.beginDelayedTransition(ProgressButton.this);
            progressBar.setVisibility(GONE);
            labelView.setText(idleText);
        }
    }

    /**
     * Установить, должен ли быть спинер на кнопке.
     *
     * @param hasProgress Должен ли быть спинер на кнопке
     */
    public void setHasProgress(boolean hasProgress) {
        this.hasProgress = hasProgress;
    }

    /**
     * Устанавливает текст кнопки по ресурсу.
     *
     * @param textId Идентификатор ресурса, содержащего текст
     */
    public void setText(int textId) {
        setTextResources(textId, textId);
    }

    /**
     * Устанавливает текст кнопки.
     *
     * @param text Текст кнопки
     */
    public void setText(CharSequence text) {
        setTexts(text, text);
    }

    /**
     * Устанавливает текст кнопки по ресурсам.
     *
     * @param textId    Идентификатор ресурса, содержащего текст обычного состояния
     * @param progressTextId Идентификатор ресурса, содержащего текст загрузки
     */
    public void setTextResources(int textId, int progressTextId) {
        setTexts(getContext().getText(textId), getContext().getText(progressTextId));
    }

    /**
     * Устанавливает текст кнопки.
     *
     * @param text          Текст кнопки в обычном состоянии.
     * @param progressText Текст кнопки на время загрузки.
     */
    public void setTexts(CharSequence text, CharSequence progressText) {
        this.idleText = text;
        this.progressText = progressText;
        // The non-short-circuit & makes no difference here; both operands are plain booleans.
        this.labelView.setText(hasProgress & showingProgress ? progressText : text);
    }

    /**
     * Изменить сразу и цвет текста, и тонировку спиннера.
     */
    public void setTint(int color) {
        labelView.setTextColor(color);
        ProgressBarTintKt.setIndeterminateTintListCompat(progressBar, labelView.getTextColors());
    }

    /**
     * Изменить сразу и цвет текста, и тонировку спиннера.
     */
    public void setTint(ColorStateList colorStateList) {
        labelView.setTextColor(colorStateList);
        ProgressBarTintKt.setIndeterminateTintListCompat(progressBar, colorStateList);
    }

    /**
     * Включать\выключать всю кнопку.
     */
    public void setButtonEnabled(boolean enabled) {
        setEnabledRecursive(this, enabled);
    }

    /**
     * Covers the label and spinner too, since disabling only the container does not disable its
     * children.
     */
    private void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setEnabledRecursive(viewGroup.getChildAt(i), enabled);
            }
        }
    }

}
