/*
 * Stores each attachment as a file in an attachments folder under filesDir. The file is named from
 * the title and the extension that MIME type maps to, and downloads are streamed into that file
 * through MediaApi. Downloads are only permitted while the app status reports itself active.
 */
package com.allenex.eventicious.ui.sessions.details.info.attachment

import android.webkit.MimeTypeMap
import com.allenex.eventicious.api.MediaApi
import com.allenex.eventicious.services.app.BadgeService
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.AttachmentLoader
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.Item
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.io.IOException

class AttachmentModel(
		private val filesDir: File,
		private val api: MediaApi,
		private val appState: BadgeService.AppStatus
) : AttachmentLoader {

	override val isDownloadAllowed: Boolean
		get() = appState.isActive

	override fun getFile(attachment: Item): File? {
		return try {
			val baseDir = File(filesDir, "attachments")
			// A missing folder is created on first use; failing to create it, or a name that
			// escapes the folder, makes the result null instead of throwing.
			if (baseDir.exists() || baseDir.mkdirs()) resolveInside(baseDir, fileNameOf(attachment)) else throw IOException("Failed to create attachments dir")
		} catch (ignored: IOException) {
			null
		}
	}

	override fun download(attachment: Item): Observable<Float> {
		// fromCallable runs the path lookup and folder creation only on subscription, on the
		// caller's chosen scheduler. A null uri is reported as an error to the subscriber rather
		// than thrown at call time.
		return Single
				.fromCallable { getFile(attachment) }
				.flatMapObservable { file ->
					api.download(attachment.uri
							?: throw IllegalArgumentException("Attachment url cannot be null"), file!!.absolutePath)
				}
	}

	@Throws(IOException::class)
	private fun resolveInside(baseDir: File, name: String): File {
		val file = File(baseDir, name)
		// Canonical paths resolve any ".." in the title. Appending the separator stops a sibling
		// folder whose name starts with "attachments" from passing the prefix test.
		if (!file.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) {
			throw IOException("Attachment path is outside attachments dir")
		}
		return file
	}

	private fun fileNameOf(attachment: Item): String {
		// For example, title "Slides" with MIME "application/pdf" gives "Slides.pdf".
		return "${attachment.title}.${MimeTypeMap.getSingleton().getExtensionFromMimeType(attachment.mime)}"
	}
}
