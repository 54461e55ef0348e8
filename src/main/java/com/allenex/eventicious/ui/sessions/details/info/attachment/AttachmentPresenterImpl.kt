/*
 * Drives each attachment row, keeping per-id state that outlives the recycled views. bind gives
 * each id one BehaviorRelay, created on first bind with the state read from disk, so a rebound
 * view sees the latest state at once. A click opens a web link when there is no MIME type, opens
 * an existing file, or starts a download. The download pushes progress, error or done states into
 * that id's relay. onDetach drops all relays and disposes every download under the same lock that
 * clicks and completions use.
 */
package com.allenex.eventicious.ui.sessions.details.info.attachment

import android.text.TextUtils
import android.util.LongSparseArray
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.AttachmentLoader
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.AttachmentPresenter
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.AttachmentRouter
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.AttachmentView
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.AttachmentView.ViewState
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.Item
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.Executors
import ru.ptfrussia.R

internal class AttachmentPresenterImpl(
		private val model: AttachmentLoader,
		private val router: AttachmentRouter
) : AttachmentPresenter {

	/**
	 * Id of the last started download; only that one is opened automatically when it finishes.
	 */
	private var currentDownloadId: Long = 0
	private val disposables = LongSparseArray<Disposable>()
	private val stateRelays = LongSparseArray<Relay<ViewState>>()

	override fun bind(view: AttachmentView, attachment: Item) {
		view.setTitle(attachment.title)

		// The badge text is taken from the uri's suffix, and only attachments with a MIME type
		// show one.
		if (TextUtils.isEmpty(attachment.mime)) {
			view.setExtension(null)
		}
		else {
			view.setExtension(extractExtension(attachment.uri))
		}

		var relay: Relay<ViewState>? = stateRelays.get(attachment.id)

		if (relay == null) {
			relay = BehaviorRelay.createDefault(resolveState(attachment))
			stateRelays.put(attachment.id, relay)
		}

		view.setStateObservable(relay)
	}

	override fun onDetach() {
		// After this, late callbacks find no relay, and the safe calls make them do nothing.
		stateRelays.clear()

		synchronized(this) {
			for (index in 0 until disposables.size()) {
				disposables.valueAt(index).dispose()
			}

			disposables.clear()
		}
	}

	override fun onAttachmentClick(attachment: Item) {
		if (attachment.mime != null) {
			synchronized(this) {
				val download = disposables.get(attachment.id)

				// A second click while that attachment is still downloading is ignored.
				if (download != null && !download.isDisposed) {
					return
				}
			}

			val file = model.getFile(attachment)

			if (file != null && file.exists()) {
				router.openFile(attachment, file)
			}
			else {
				val download = model
						.download(attachment)
						.subscribeOn(ioScheduler)
						.observeOn(AndroidSchedulers.mainThread())
						.doFinally {
							// Removing the entry on any end lets the next click retry after an
							// error or re-check the file after completion.
							synchronized(this) {
								disposables.remove(attachment.id)
							}
						}
						.subscribe(
								Consumer {
									stateRelays.get(attachment.id)?.run {
										// Progress above 0.1 shows a determinate bar. For example,
										// 0.05 shows the indeterminate loading state and 0.4 shows
										// a bar at 0.4.
										accept(if (it > 0.1) createProgressState(it) else loadingState)
									}
								},
								Consumer { stateRelays.get(attachment.id)?.accept(errorState) },
								Action {
									stateRelays.get(attachment.id)?.accept(openState)

									val downloadedFile = model.getFile(attachment)

									// Only the most recently requested attachment is opened automatically
									if (downloadedFile != null
											&& downloadedFile.exists()
											&& model.isDownloadAllowed
											&& attachment.id == currentDownloadId) {
										router.openFile(attachment, downloadedFile)
									}
								}
						)

				// Recorded after subscribing, so a newer click replaces currentDownloadId and
				// stops older downloads from opening when they finish.
				synchronized(this) {
					disposables.put(attachment.id, download)
					currentDownloadId = attachment.id
				}
			}
		}
		else {
			router.openWebPage(attachment)
		}
	}

	private fun resolveState(attachment: Item): ViewState {
		return if (TextUtils.isEmpty(attachment.mime)) {
			linkState
		}
		else {
			val file = model.getFile(attachment)
			if (file != null && file.exists()) openState else downloadState
		}
	}

	companion object {

		/**
		 * One unbounded thread pool shared by all presenter instances, so parallel downloads do
		 * not queue behind each other.
		 */
		private val ioScheduler = Schedulers.from(Executors.newCachedThreadPool())

		private val linkState = ViewState(R.drawable.icon_link_24, R.color.lightish_blue)
		private val downloadState = ViewState(R.drawable.icon_download_24, R.color.lightish_blue)
		private val loadingState = ViewState(isProgressVisible = true, isIndeterminateProgress = true)
		private val errorState = ViewState(R.drawable.icon_reload_24, R.color.orange_red)
		private val openState = ViewState(R.drawable.icon_chevron_16, R.color.blue_grey)

		// Takes the text after the dot only when it is a short, non-empty suffix of the name
		private fun extractExtension(name: String?): String? {
			val startIdx = name.orEmpty().lastIndexOf('.')
			val length = name.orEmpty().length
			// The dot must not be first or last, and the suffix has at most 9 characters. For
			// example, "a/b/report.pdf" has a dot at 10 of length 14, giving "PDF".
			return if (startIdx > 0 && startIdx > length - 1 - 10 && startIdx < length - 1) {
				name.orEmpty().substring(startIdx + 1).toUpperCase(Locale.US)
			}
			else {
				null
			}
		}

		private fun createProgressState(progress: Float): ViewState {
			return ViewState(progress = progress, isProgressVisible = true)
		}
	}
}
