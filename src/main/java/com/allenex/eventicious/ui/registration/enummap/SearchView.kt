/*
 * Hosts the registration search screen: a toolbar, a result list fed from a DiffDataSource, a
 * sign-up button and a progress bar. User actions go to the presenter given to setPresenter, and
 * that presenter drives the view back through the SearchViewContract methods. The presenter is
 * attached when the view enters the window and detached when it leaves, so setPresenter has to
 * come before attachment for the link to form. While work is running, setTouchesEnabled(false)
 * blocks list touches through TouchInterceptor and disables the sign-up button.
 */
package com.allenex.eventicious.ui.registration.enummap

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.allenex.eventicious.services.analytics.ScreenNamed
import com.allenex.eventicious.ui.common.util.ViewAnimationRx
import com.allenex.eventicious.ui.common.validation.Validator
import com.allenex.eventicious.ui.registration.common.AuthToolbarView
import com.allenex.eventicious.ui.registration.common.AuthUi
import com.allenex.eventicious.util.NoOpListeners

import ru.ptfrussia.R

class SearchView constructor(context: Context,
                             attrs: AttributeSet? = null,
                             defStyleAttrs: Int = R.attr.contentStyle) :
        ConstraintLayout(ContextThemeWrapper(context, R.style.Eventicious_Theme_Registration), attrs, defStyleAttrs),
        ScreenNamed,
        Validator,
        SearchContract.SearchViewContract {

    override val screenName = "Auth: Users found"

    private var presenter: SearchContract.Presenter? = null

    private val adapter = com.minyushov.adapter.DiffDataSource<com.minyushov.adapter.ModularItem>()
    private val scrollListener = TouchInterceptor()

    private val signUpView: View
    private val progressBar: ProgressBar
    private val signUpButton: Button
    private val toolbar: AuthToolbarView

    // Swallows all list touches while blocked.
    class TouchInterceptor : RecyclerView.SimpleOnItemTouchListener() {
        /**
         * Checked on every touch, and when true the list takes the gesture, so rows get no clicks
         * or scrolls.
         */
        var blocked: Boolean = false

        override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) = blocked
    }

    init {
        inflate(this.context, R.layout.v_reg_search, this)

        signUpView = findViewById(R.id.reg_search_sign_up)
        progressBar = findViewById(R.id.reg_search_progress)

        signUpButton = findViewById<Button>(R.id.reg_search_button_signup).apply {
            setOnClickListener {
                presenter?.onSignUpClick()
            }
        }

        toolbar = findViewById<AuthToolbarView>(R.id.reg_search_toolbar).apply {
            setOnMenuItemClickListener {
                if (it.itemId == R.id.menu_skip) {
                    presenter?.onSignInClick()
                }

                // Returning false reports the menu click as not handled, both for skip and for
                // every other item.
                false
            }
        }

        // Header rows and item rows come from the two registered modules, and the list reads from
        // the DiffDataSource, so setItems is diffed against the rows already shown.
        com.minyushov.adapter.ModularAdapter<RecyclerView.ViewHolder, com.minyushov.adapter.ModularItem>().run listAdapter@{
            registerModule(SearchHeaders.SearchHeaderDelegate())
            registerModule(object : SearchItems.SearchItemDelegate() {
                override fun onItemClicked(item: SearchItems.SearchItem, position: Int) {
                    presenter?.onItemClick(item)
                }
            })
            setDataSource(this@SearchView.adapter)

            findViewById<RecyclerView>(R.id.reg_search_list).run {
                // Putting one interceptor on the list lets setTouchesEnabled block every row at
                // once, without touching each row.
                addOnItemTouchListener(scrollListener)
                adapter = this@listAdapter
            }
        }
    }

    fun setPresenter(presenter: SearchContract.Presenter) {
        this.presenter = presenter
    }

    fun setToolbarPresenter(presenter: AuthUi.Toolbar2.ToolbarPresenter) {
        toolbar.setPresenter(presenter)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.detachView()
    }

    override fun setItems(items: List<com.minyushov.adapter.ModularItem>) {
        adapter.setItems(items)
    }

    override fun setSignUpButtonVisible(visible: Boolean) {
        signUpView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * message is a string resource id, and OK only closes the dialog.
     */
    override fun showError(message: Int) {
        AlertDialog.Builder(context).apply {
            setMessage(message)
            setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
        }.show()
    }

    override fun showPendingStatus() {
        AlertDialog.Builder(context).apply {
            setMessage(R.string.auth_confirm_status_pending)
            // Confirming the pending-status dialog goes on to sign-in through the presenter.
            setPositiveButton(R.string.common_ok, DialogInterface.OnClickListener { _, _ ->
                presenter?.onSignInClick()
            })
        }.show()
    }

    override fun setTouchesEnabled(enabled: Boolean) {
        // Both the list and the sign-up button follow the flag, but the toolbar menu stays active.
        scrollListener.blocked = !enabled
        signUpButton.isEnabled = enabled
    }

    override fun setProgressVisible(visible: Boolean) {
        // The first step cancels any progress-bar animation still running, and concat then runs
        // the fade after it, so a new fade never overlaps an old one.
        val animators = mutableListOf<io.reactivex.Completable>()
        animators += io.reactivex.Completable.fromAction(io.reactivex.functions.Action { progressBar.animate().cancel() })

        if (visible) {
            animators += ViewAnimationRx.fadeIn(progressBar)
        } else {
            animators += ViewAnimationRx.fadeOut(progressBar)
        }

        // The steps drive view animations, so they run on the main thread, and the subscription is
        // not kept, so nothing here can dispose it.
        io.reactivex.Completable.concat(animators)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe()
    }

    /**
     * With no presenter set, the view reports itself as invalid.
     */
    override fun isValid() = presenter?.isValid() ?: false
}
