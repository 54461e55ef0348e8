/*
 * Turns incoming chat notifications into either a system notification or in-app navigation. For
 * the system path, it first checks whether this attendee's screen is already on top of the
 * navigation traversal. It then always stores the message and its room through chatDao in one
 * batch, looks up the attendee's image and hands a messaging-style builder to the SystemNotifier.
 * For the in-app path, it compares the event's current profile with the notification's profile. On
 * a match it opens a chat with Flow; otherwise it shows a login error dialog.
 */
package com.allenex.eventicious.services.notifications

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.allenex.eventicious.db.entities.ChatMessage
import com.allenex.eventicious.db.entities.ChatMessageEntity
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.ui.chat.independent.IndependentChatKey
import com.allenex.eventicious.ui.common.AttendeeAware
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.util.NoOpListeners
import flow.Flow
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

class ChatNotificationHandler(
  private val presenter: SystemNotifier
) : NotificationHandler<Notification.Chat> {

  override fun showInApp(context: Context, notification: Notification.Chat) {
    handleChatEvent(context, notification)
  }

  override fun showSystem(context: Context, notification: Notification.Chat) {
    postChatNotification(context, notification)
  }

  @SuppressLint("CheckResult")
  private fun postChatNotification(context: Context, notification: Notification.Chat) {
    // Without a profileId nothing is stored or shown, since the room insert needs it.
    val profileId = notification.extra?.profileId ?: return

    val appComponent = getAppComponent(context)
    val traversalManager = appComponent.traversalManager

    val attendeeDao = appComponent.database.attendeeDao
    val chatDao = appComponent.database.chatDao
    val appStatus = appComponent.appState
    // A null traversal makes this Maybe empty, and toSingle(true) then defaults to showing the
    // notification.
    Maybe.fromCallable { traversalManager.traversal }
        .map {
          var notificationShouldBeShown = true
          // The notification is skipped when the screen on top already belongs to this attendee
          if (!appStatus.isInBackground) {
            // Any top screen that is not AttendeeAware leaves the flag true, as does a different
            // attendee id.
            val contact = it.destination.top<Any?>() as? AttendeeAware
            if (contact != null && contact.attendeeId == notification.data.attendeeId) {
              notificationShouldBeShown = false
            }
          }
          notificationShouldBeShown
        }
        .toSingle(true)
        .flatMap { shouldShow ->
          val message = buildMessage(notification)

          // The message is stored whether or not it will be shown. The flag only travels past the
          // batch via toSingleDefault.
          val queries = mutableListOf<Completable>()
          queries += chatDao.insertRoom(message.roomId, message.timestamp, profileId)
          queries += chatDao.insertMessages(listOf(message))

          if (appStatus.isInBackground) {
            // The room is only updated when the app is in the background.
            queries += chatDao.updateRoom(message.roomId)
          }

          // The room insert, the message insert and, in the background, the room update all go
          // into this one executeBatch call.
          chatDao.executeBatch(queries)
              .toSingleDefault(shouldShow)
        }
        .filter { it }
        .flatMap {
          // Only a true flag reaches here. A missing attendee or a null image both yield ChatData
          // with a null image, so a notification is still posted.
          attendeeDao.getFirstAttendee(notification.data.attendeeId)
              .flatMap { attendee ->
                Maybe.fromCallable { attendee.image }
                    .map { image -> ChatData(notification, image) }
                    .defaultIfEmpty(ChatData(notification, null))
              }
              .toSingle(ChatData(notification, null))
              .toMaybe()
        }
        .subscribe({
          // When shouldAccept is set, the title replaces the message text, and createdAt in
          // milliseconds becomes the message time.
          presenter.show(it.message) { builder ->
            applyMessagingStyle(
                builder,
                context,
                it.message.data.name,
                if (it.message.data.shouldAccept) it.message.data.title else it.message.data.message,
                it.message.data.createdAt.time,
                it.image
            )
          }
        }, {
          // Failures in the traversal read, the batch or the attendee lookup end here, so no
          // notification is shown.
          Logger2.debug("Notifications", it)
        })
  }

  @SuppressLint("CheckResult")
  private fun handleChatEvent(context: Context, notification: Notification.Chat) {
    // Both eventId and profileId are required; a missing one silently drops the notification.
    val eventId = notification.extra?.eventId ?: return

    val profileId = notification.extra?.profileId ?: return

    // A missing current profile maps to -1, which never matches. For example, current 42 with
    // notification 42 opens the chat, while 42 with 7 shows the login error.
    getAppComponent(context).database.profiles
        .getCurrentProfile(eventId)
        .map { it.id }
        .toSingle(-1L)
        .map { profile -> profile != -1L && profile == profileId }
        .subscribe { showChat ->
          if (showChat) {
            openChatScreen(context, notification)
          } else {
            showLoginError(context, eventId)
          }
        }
  }

  @SuppressLint("CheckResult")
  private fun openChatScreen(context: Context, chat: Notification.Chat) {
    // For example, selected event 5 with chat event 5 opens the attendee's chat tab. With no
    // selected event the id becomes -1, which leads to the standalone chat.
    val eventId = chat.extra?.eventId ?: return
    // Inside the selected event the attendee is opened on its chat tab, otherwise a standalone chat
    getAppComponent(context).eventsComponent.currentEvent().current()
        .map { it.eventId() }
        .defaultIfEmpty(-1L)
        .map { it == eventId }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { openContact ->
          if (openContact) {
            val key = AttendeeKey(eventId, chat.data.attendeeId, chat.data.name,
                AttendeeKey.Source.ATTENDEE, AttendeeDetailsTab.Type.CHAT)
            // The navigation runs on the main thread because of the observeOn above.
            Flow.get(context).set(key)
          } else {
            Flow.get(context).set(IndependentChatKey(eventId, chat.data.attendeeId, chat.data.name))
          }
        }
  }

  @SuppressLint("CheckResult")
  private fun showLoginError(context: Context, eventId: Long) {
    // Missing event info, or an empty website, both give the error text without a website.
    // Otherwise the website is formatted into the message.
    getAppComponent(context).database.eventInfoDao.get(eventId)
        .map { info ->
          val website = info.website
          if (website.isNullOrEmpty()) {
            context.resources.getString(R.string.error_event_login_empty)
          } else {
            context.resources.getString(R.string.error_event_login, website)
          }
        }
        .toSingle(context.resources.getString(R.string.error_event_login_empty))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { message ->
          AlertDialog.Builder(context)
              .setMessage(message)
              .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
              .show()
        }
  }


  /**
   * The entity mirrors the notification. Created and updated both take createdAt, the type is
   * UNSPECIFIED and the status is SYNCED.
   */
  private fun buildMessage(notification: Notification.Chat): ChatMessageEntity {
    val message = ChatMessageEntity().apply {
      id = notification.data.messageId
      messageType = ChatMessage.MessageType.UNSPECIFIED
      message = notification.data.message
      created = notification.data.createdAt
      updated = notification.data.createdAt
      roomId = notification.data.roomId
      attendeeId = notification.data.attendeeId
      status = ChatMessage.Status.SYNCED
    }
    return message
  }
  /**
   * Pairs the notification with the attendee's image path, which is null when none was found.
   */
  private class ChatData(val message: Notification.Chat, val image: String?)
}
