/*
 * Declares the attachment feature's roles: a router that opens links or files, a presenter that
 * binds rows and reacts to clicks, a view that renders a title, an extension and a stream of
 * states, and a loader that finds or downloads the local file. AttachmentAdapterDelegate connects
 * these to a list. It creates an AttachmentItemView per holder, passes each bind to presenter.bind
 * and each click to onAttachmentClick. Its release ends the presenter's work through onDetach.
 */
package com.allenex.eventicious.ui.sessions.details.info.attachment

import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import com.minyushov.adapter.plugins.ItemClickPlugin
import io.reactivex.Observable
import java.io.File

interface AttachmentContract {

	interface AttachmentRouter {

		fun openWebPage(attachment: Item)

		fun openFile(attachment: Item, file: File)
	}

	interface AttachmentPresenter {

		fun bind(view: AttachmentView, attachment: Item)

		fun onAttachmentClick(attachment: Item)

		fun onDetach()
	}

	interface AttachmentView {

		/**
		 * Icon and tint default to -1, so states built only with progress flags, such as the
		 * loading state, carry no drawable or colour.
		 */
		data class ViewState(
				@DrawableRes
				val icon: Int = -1,
				@ColorRes
				val tint: Int = -1,
				val progress: Float = 0F,
				val isProgressVisible: Boolean = false,
				val isIndeterminateProgress: Boolean = false
		)

		fun setTitle(title: CharSequence)

		fun setExtension(extension: CharSequence?)

		fun setStateObservable(states: Observable<ViewState>)
	}

	interface AttachmentLoader {

		/**
		 * Returns the local file an attachment maps to, which may not exist yet, or null when no
		 * such location can be resolved.
		 */
		fun getFile(attachment: Item): File?

		fun download(attachment: Item): Observable<Float>

		val isDownloadAllowed: Boolean
	}

	data class Item(
			val id: Long,
			val title: String,
			val uri: String?,
			val mime: String?
	) : ModularItem

	class AttachmentAdapterDelegate(
			private val presenter: AttachmentPresenter
	) : AdapterModule<Item, ViewHolder<AttachmentItemView>>(), ItemClickPlugin<Item> {

		override fun onBindViewHolder(holder: ViewHolder<AttachmentItemView>, item: Item) {
			presenter.bind(holder.view, item)
		}

		override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<AttachmentItemView> {
			return ViewHolder(AttachmentItemView(parent.context))
		}

		/**
		 * The id is the row's identity for list diffing, so an item whose title changes is treated
		 * as the same row with new contents.
		 */
		override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
			return oldItem.id == newItem.id
		}

		/**
		 * The id is left out here because areItemsTheSame has already matched it.
		 */
		override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
			return oldItem.title == newItem.title
					&& oldItem.uri == newItem.uri
					&& oldItem.mime == newItem.mime
		}

		/**
		 * Call this when the list is torn down, so the presenter drops its row states and cancels
		 * any running downloads.
		 */
		fun release() {
			presenter.onDetach()
		}

		override fun onItemClicked(item: Item, position: Int) {
			presenter.onAttachmentClick(item)
		}
	}
}
