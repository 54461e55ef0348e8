/*
 * Shows local notifications only inside the app, as an alert dialog built from the title and
 * message resource ids with a no-op OK button.
 */
package com.allenex.eventicious.services.notifications

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.allenex.eventicious.util.NoOpListeners
import ru.ptfrussia.R

class LocalNotificationHandler : NotificationHandler<Notification.Local> {
  override fun showInApp(context: Context, notification: Notification.Local) {
    AlertDialog.Builder(context)
        .setTitle(notification.titleId)
        .setMessage(notification.messageId)
        .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
        .show()
  }

  /**
   * Does nothing, so local notifications never produce a system notification.
   */
  override fun showSystem(context: Context, notification: Notification.Local) {
  }
}
