/*
 * Search header made of a text field plus back and clear buttons. It inflates its layout under the
 * theme resolved from the searchHeaderTheme attribute. Focus, text, hint, listeners and keyboard
 * hiding are all forwarded to the inner views. Callers can read the text once through searchText
 * or subscribe to it through textChanges.
 */
package com.allenex.eventicious.ui.common.widget

import android.content.Context
import android.graphics.Rect
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.allenex.eventicious.ui.common.util.TextViewChangeObservable
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.allenex.eventicious.utils.KeyboardUtils
import io.reactivex.Observable
import ru.ptfrussia.R

class SearchInputView : FrameLayout {

    private val input: EditText
    private val backButton: ImageButton
    private val clearButton: ImageButton

    /**
     * [Observable] of the text of [input].
     */
    val textChanges: Observable<String>
        get() = TextViewChangeObservable(input)

    /**
     * Snapshot of the field's current text, read again on each access.
     */
    val searchText: String
        get() = input.text.toString()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The super call wraps the context in a ContextThemeWrapper so the inflated children take the
     * search header theme; inflation therefore uses getContext() rather than the constructor's
     * context.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(ContextThemeWrapper(context, ThemeAttributes.resolveResourceId(context, R.attr.searchHeaderTheme)), attrs, defStyleAttr) {

        View.inflate(getContext(), R.layout.v_search_header, this)

        this.input = findViewById(R.id.search_header_text)
        this.backButton = this.findViewById(R.id.search_header_back_button)
        this.clearButton = this.findViewById(R.id.search_header_clear_button)
    }

    /**
     * Focus requests on the whole view go straight to the text field, so focusing the header
     * places the cursor in the input.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?) =
            input.requestFocus(direction, previouslyFocusedRect)

    fun hideKeyboard() = KeyboardUtils.hideKeyboard(input)

    fun addTextChangedListener(textWatcher: TextWatcher) =
            input.addTextChangedListener(textWatcher)

    fun setOnBackClickListener(listener: View.OnClickListener) =
            backButton.setOnClickListener(listener)

    fun setOnClearClickListener(listener: View.OnClickListener) =
            clearButton.setOnClickListener(listener)

    fun setText(text: CharSequence) {
        input.setText(text)
    }

    fun setHint(hint: CharSequence) {
        input.hint = hint
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    fun setClearButtonVisibility(visibility: Int) {
        clearButton.visibility = visibility
    }
}
