/*
 * Shows the edit-location screen: a vertical layout with a toolbar and a text field. Its lifecycle
 * drives the presenter: appearing attaches it, which triggers the load, and disappearing detaches
 * it, which cancels work and hides the keyboard. Tapping the toolbar's apply item sends the
 * trimmed text to the presenter, which later calls back into showProgress, setText, showContent
 * and the keyboard methods.
 */
package com.allenex.eventicious.ui.meetings.locations.local

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.EditText
import android.widget.LinearLayout

import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.menu.CheckableMenuInflater
import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener
import com.allenex.eventicious.ui.common.widget.ProgressMenuView
import com.allenex.eventicious.ui.common.widget.Toolbar
import com.allenex.eventicious.utils.KeyboardUtils

import ru.ptfrussia.R

class EditLocationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ScreenNamed, AppearanceListener, EditLocation.View {
    override val screenName: String = "Meetings: Custom location"

    private var presenter: EditLocation.Presenter? = null
    private val editText: EditText
    private val applyMenuView: ProgressMenuView

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        orientation = LinearLayout.VERTICAL
        fitsSystemWindows = true

        // The layout must be inflated before the findViewById calls below, or they would find
        // nothing.
        inflate(context, R.layout.v_meeting_location_edit, this)
        editText = findViewById(R.id.meeting_location_edit_text)

        val toolbar = findViewById<Toolbar>(R.id.meeting_location_edit_toolbar)
        // The custom menu inflater has to be set before inflateMenu so that it is the one that
        // builds the menu.
        toolbar.setMenuInflater(CheckableMenuInflater(context))
        toolbar.setOnMenuItemClickListener(this::handleMenuItem)
        toolbar.inflateMenu(R.menu.m_edit_location)
        // Looked up only after inflateMenu, since the apply item does not exist before then.
        applyMenuView = toolbar.menu.findItem(R.id.menu_apply).actionView as ProgressMenuView
    }

    override fun onViewAppeared() {
        presenter?.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter?.detachView()
    }

    fun setPresenter(presenter: EditLocation.Presenter) {
        this.presenter = presenter
    }

    override fun setText(text: String) {
        editText.setText(text)
        // Moves the cursor to the end of the text, so "Hall" places it at index 4.
        editText.setSelection(text.length)
    }

    override fun showContent() {
        // Cancelling first stops any running animation on the field from fighting the fade to full
        // opacity.
        editText.animate().cancel()
        editText.animate().alpha(1f)
    }

    override fun showProgress() {
        // Disables the apply action view while the save runs and switches it to its progress
        // state.
        applyMenuView.isEnabled = false
        applyMenuView.showProgress()
    }

    override fun showKeyboard() {
        KeyboardUtils.show(editText)
    }

    override fun hideKeyboard() {
        KeyboardUtils.hide(editText)
    }

    private fun handleMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_apply -> {
                // Surrounding whitespace is trimmed, so "  Hall " is saved as "Hall". Returning
                // true marks the click as handled.
                presenter?.saveLocation(editText.text.toString().trim())
                return true
            }
            else -> {
                return false
            }
        }
    }
}
