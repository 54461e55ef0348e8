/*
 * Carries out the presenter's navigation. Links are opened by setting a WebKey with a link
 * resource in the content environment on the context's Flow. Files are handed to an external app
 * through openFileWithApp. An OK-only dialog appears when the MIME type is missing or no app could
 * open the file.
 */
package com.allenex.eventicious.ui.sessions.details.info.attachment

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.AttachmentRouter
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract.Item
import com.allenex.eventicious.ui.web.WebEnvironment
import com.allenex.eventicious.ui.web.WebKey
import com.allenex.eventicious.ui.web.componentmap.WebResource
import com.allenex.eventicious.util.openFileWithApp
import flow.Flow
import java.io.File
import ru.ptfrussia.R

internal class AttachmentRouterImpl(private val context: Context) : AttachmentRouter {

	override fun openWebPage(attachment: Item) {
		// With no uri, the click has no effect.
		if (attachment.uri != null) {
			Flow
					.get(context)
					.set(WebKey(
							resource = WebResource.Link(attachment.uri, attachment.title),
							environment = WebEnvironment.CONTENT)
					)
		}
	}

	override fun openFile(attachment: Item, file: File) {
		// The short-circuit skips the app lookup entirely when the MIME type is null, going
		// straight to the dialog.
		if (attachment.mime == null || !context.openFileWithApp(file, "ru.ptfrussia", attachment.mime)) {
			AlertDialog.Builder(context)
					.setMessage(R.string.session_unsupported_file)
					.setPositiveButton(R.string.common_ok, null)
					.show()
		}
	}
}
