/*
 * Shows the personal-info screen: it displays what its presenter pushes to it and passes user
 * actions back to the presenter. The layout is inflated under a fixed event theme. The toolbar
 * navigation and the continue button call the presenter. The presenter is attached and detached
 * with the window, and transition appearance callbacks are relayed to it. setPresenter must run
 * before the view is attached; otherwise attach is not called until the next attach.
 */
package com.allenex.eventicious.ui.profile.info

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.transition.Transition
import com.allenex.eventicious.ui.common.util.slideIn
import com.allenex.eventicious.ui.common.widget.Toolbar
import com.allenex.eventicious.ui.common.widget.ToolbarBadgePresenter
import ru.ptfrussia.R

/**
 * The theme wrapper is created before the FrameLayout constructor runs, so this.context and every
 * inflated child use that style whatever the caller's theme.
 */
internal class PersonalInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ContextThemeWrapper(context, R.style.Eventicious_Theme_Event), attrs, defStyleAttr),
        PersonalInfoContract.View, ScreenNamed, Transition.AppearanceListener {

    override val screenName = "Onboard: Important info"
    /**
     * Nullable, so clicks and lifecycle callbacks that arrive before setPresenter are dropped
     * without effect.
     */
    private var presenter: PersonalInfoContract.Presenter? = null

    private val toolbar: Toolbar
    private val content: View

    private val title: TextView
    private val description: AppCompatTextView
    private val continueButton: Button

    init {
        // Inflates with this.context, the themed wrapper, not the constructor argument.
        inflate(this.context, R.layout.v_personal_info, this)

        toolbar = findViewById(R.id.personal_info_toolbar)
        toolbar.setNavigationOnClickListener { presenter?.onNavigationClick() }
        toolbar.setNavigationPresenter(ToolbarBadgePresenter(this.context))

        content = findViewById(R.id.personal_info_content)

        title = findViewById(R.id.personal_info_title)

        description = findViewById(R.id.personal_info_description)
        // Lets links inside the info text respond to taps.
        description.movementMethod = LinkMovementMethod.getInstance()

        continueButton = findViewById(R.id.personal_info_continue)
        continueButton.setOnClickListener { presenter?.onContinueClick() }
    }

    fun setPresenter(presenter: PersonalInfoContract.Presenter) {
        this.presenter = presenter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.detach()
    }

    override fun onViewAppeared() {
        presenter?.onViewAppeared()
    }

    override fun onViewDisappeared() {
        presenter?.onViewDisappeared()
    }

    override fun setToolbarVisible(visible: Boolean) {
        toolbar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setContinueButtonVisible(visible: Boolean) {
        continueButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setTitle(title: String) {
        this.title.text = title
    }

    override fun setInfo(info: CharSequence) {
        // The slide-in is started only when the text actually changes, so pushing the same info
        // twice leaves the content still.
        if (description.text != info) {
            description.text = info
            content.slideIn().subscribe()
        }
    }
}
