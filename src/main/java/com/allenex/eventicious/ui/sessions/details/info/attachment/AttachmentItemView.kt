/*
 * A list row for one session attachment: it inflates its own layout, shows a title and an optional
 * extension label, and draws download status from a stream of ViewState values. Callers set the
 * title and extension directly, then pass in an observable. Each emitted state sets the download
 * button's icon and tint, whether the progress bar shows and how full it is, and whether the bar
 * is indeterminate. Only one stream drives the row at a time, because passing a new one drops the
 * subscription to the previous one.
 */
package com.allenex.eventicious.ui.sessions.details.info.attachment

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.AttachmentView
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.AttachmentView.ViewState
import com.allenex.eventicious.util.resolveThemeAttrResId
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import ru.ptfrussia.R

class AttachmentItemView
@JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), AttachmentView {

    // Holds the subscription to the current state stream so it can be disposed when a new stream
    // arrives.
    private val disposables = CompositeDisposable()

    private val titleView: TextView
    private val extensionView: TextView
    private val downloadButton: ImageButton
    private val downloadProgress: ProgressBar

    init {
        // Resolves the theme's selectable background so the row gives touch feedback.
        setBackgroundResource(context.resolveThemeAttrResId(R.attr.selectableItemBackground))
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Inflates the row layout into this view itself; the four child lookups below rely on ids
        // from that layout.
        ConstraintLayout.inflate(context, R.layout.i_session_attachment, this)

        titleView = findViewById(R.id.session_attachment_title)
        extensionView = findViewById(R.id.session_attachment_extension)
        downloadButton = findViewById(R.id.session_attachment_download_button)
        downloadProgress = findViewById(R.id.session_attachment_download_progress)
    }

    override fun setTitle(value: CharSequence) {
        titleView.text = value
    }

    override fun setExtension(value: CharSequence?) {
        // Null and empty both hide the label with GONE, so it takes no space.
        if (!TextUtils.isEmpty(value)) {
            extensionView.visibility = View.VISIBLE
            extensionView.text = value
        } else {
            extensionView.visibility = View.GONE
        }
    }

    override fun setStateObservable(source: Observable<ViewState>) {
        // Disposes any earlier subscription first, so states from a replaced stream cannot
        // overwrite the row.
        disposables.clear()
        disposables.add(source.subscribe { state ->
            // An icon of -1 means the download button is hidden
            if (state.icon == -1) {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift.
                downloadButton.visibility = View.INVISIBLE
            } else {
                downloadButton.visibility = View.VISIBLE
                downloadButton.setImageResource(state.icon)
                // state.tint is read as a color resource id and applied as a single-color tint.
                ImageViewCompat.setImageTintList(
                        downloadButton,
                        ColorStateList.valueOf(ContextCompat.getColor(context, state.tint))
                )
            }

            if (!state.isProgressVisible) {
                downloadProgress.visibility = View.INVISIBLE
            } else {
                downloadProgress.visibility = View.VISIBLE
                // progress is scaled by the bar's max; for example, 0.4 with a max of 100 gives
                // 40.
                downloadProgress.progress = (state.progress * downloadProgress.max).toInt()
            }

            // The flag is written only when it differs from the bar's current value.
            if (downloadProgress.isIndeterminate != state.isIndeterminateProgress) {
                downloadProgress.isIndeterminate = state.isIndeterminateProgress
            }
        })
    }
}
