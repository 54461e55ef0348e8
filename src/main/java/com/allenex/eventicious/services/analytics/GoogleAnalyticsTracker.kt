/*
 * Forwards app lifecycle, screen and user-action callbacks to a Google Analytics tracker as
 * screen-view and event hits. The constructor builds one GoogleAnalytics instance and one tracker.
 * When the tracking ID is empty, both stay null and every tracker?.apply block turns into a no-op.
 * Two values stored by earlier callbacks, campaign and userId, are attached to each hit as custom
 * dimensions 1 and 2, so onEventNameChanged and onEventIdChanged must run before the hits that
 * should carry them. brandingName remembers the last opened screen so onForeground can replay it,
 * and screen views also schedule a delayed flush of queued hits on the handler.
 */
package com.allenex.eventicious.services.analytics

import android.content.Context
import android.os.Handler
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.ui.registration.common.AuthSource

/**
 * Most overrides build one hit, attach the shared dimensions and send it. onEventNameChanged and
 * onEventIdChanged only store values, and onForeground hands off to onScreenOpened. Construction
 * creates the Handler, so it must run on a thread that has a Looper.
 */
class GoogleAnalyticsTracker(context: Context) : EventTracker {

    /**
     * Kept so dispatchHit can flush queued hits; it is null when tracking is off, and then the
     * flush is skipped.
     */
    private val analytics: GoogleAnalytics?
    private val tracker: Tracker?

    init {
        // An empty tracking ID turns analytics off: both fields stay null, so every tracker?. and
        // analytics?. call below does nothing.
        if ("UA-00000000-0".isEmpty()) {
            // Both vals must be assigned in each branch, which is why the off branch sets them to
            // null explicitly.
            analytics = null
            tracker = null
        } else {
            // applicationContext is passed so the library singleton keeps no reference to a
            // shorter-lived context such as an Activity.
            analytics = GoogleAnalytics.getInstance(context.applicationContext).apply {
                // Queued hits go out on their own every 30 seconds; dispatchHit forces an earlier
                // flush after screen views.
                setLocalDispatchPeriod(30)
                // With dry run off, hits are actually sent to the service instead of being dropped
                // locally.
                setDryRun(false)
            }

            // One tracker is created per instance and reused by every callback in this class.
            tracker = analytics?.newTracker("UA-00000000-0")
        }
    }

    /**
     * Placeholder screen name. It is the initial brandingName and the screen name for background
     * hits, so brandingName != title tells whether any screen was opened since construction.
     */
    private val title: String
        get() = "(No Screen)"

    /**
     * Last name passed to onScreenOpened. onBackground does not reset it, which lets onForeground
     * replay that screen. As a public var from the interface, callers can also assign it directly.
     */
    override var brandingName: String = title

    /**
     * Sent as custom dimension 1 only when non-null and non-empty; it stays null until
     * onEventNameChanged runs.
     */
    var campaign: String? = null
        private set

    /**
     * Sent as custom dimension 2 in decimal text; -1 means unset and suppresses the dimension. For
     * example, 42 is sent as "42", while -1 adds nothing.
     */
    var userId: Long = -1
        private set

    /**
     * Only stores the name; hits that were already sent keep whatever dimension they had.
     */
    override fun onEventNameChanged(name: String) {
        campaign = name
    }

    /**
     * Stores the id for later hits only; passing -1 removes dimension 2 from them again.
     */
    override fun onEventIdChanged(id: Long) {
        userId = id
    }

    /**
     * Records the screen for later replay by onForeground, then sends a screen-view hit and
     * schedules a flush.
     */
    override fun onScreenOpened(screenName: String) {
        brandingName = screenName

        // Inside apply, setScreenName and send resolve to the Tracker. With no tracker the whole
        // block, including the flush, is skipped, but brandingName is still updated.
        tracker?.apply {
            val builder = HitBuilders.ScreenViewBuilder()

            // The name is set on the tracker, not on the builder, so it stays on the tracker for
            // later event hits until another screen name is set.
            setScreenName(screenName)

            // Example: campaign "Expo" with userId 42 gives dimension 1 = "Expo" and dimension 2 =
            // "42"; an empty campaign with userId -1 gives neither dimension.
            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())

            // Passing null means no extra hit is built. The call only schedules a flush of the
            // queue one second later.
            dispatchHit(null)
        }
    }

    /**
     * Sends a screen view under the placeholder name and leaves brandingName unchanged, so
     * onForeground can still restore the last real screen.
     */
    override fun onBackground() {
        tracker?.apply {
            val builder = HitBuilders.ScreenViewBuilder()

            // This also leaves the tracker's screen name at the placeholder for any event hits
            // sent while the app is in the background.
            setScreenName(title)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())

            // This uses the same delayed flush as a normal screen view.
            dispatchHit(null)
        }
    }

    /**
     * Schedules work 1000 ms later on the handler's thread. A non-null builder gets the dimensions
     * current at that moment, not at call time, and is sent. Then dispatchLocalHits pushes out the
     * queue. Every caller here passes null.
     */
    private fun dispatchHit(
        hit: HitBuilders.ScreenViewBuilder?
    ) {

        // Each call posts its own runnable, so several quick screen views lead to several flushes,
        // each one second after its own call.
        handler.postDelayed({
            hit?.let { builder ->
                tracker?.apply {

                    // These are read when the runnable runs, so a campaign or userId changed
                    // during the delay is the value that gets attached.
                    if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
                    if (userId != -1L) builder.setCustomDimension(2, userId.toString())

                    send(builder.build())
                }
            }

            // Any Throwable from the flush is logged and swallowed, so it does not propagate out
            // of the posted runnable on the handler's thread.
            try {
                analytics?.dispatchLocalHits()
            } catch (t: Throwable) {
                Logger2.warn("GoogleAnalytics", "Unable to dispatch local hits", t)
            }

        }, 1000)
    }

    /**
     * Replays the last screen only if one was opened. Right after construction brandingName is
     * still "(No Screen)", so nothing is sent.
     */
    override fun onForeground() {
        if (brandingName != title) {
            onScreenOpened(brandingName)
        }
    }

    /**
     * Sends a General / "Content updated" event, but only after some screen has been opened. It
     * does not change brandingName.
     */
    override fun onBrandingChanged(content: String?) {
        if (brandingName != title) {
            tracker?.apply {
                val builder = HitBuilders.EventBuilder()
                        .setCategory("General")
                        .setAction("Content updated")

                // The label is added only for non-null content; a null content still sends the
                // event without a label.
                content?.apply {
                    builder.setLabel(content)
                }

                if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
                if (userId != -1L) builder.setCustomDimension(2, userId.toString())

                send(builder.build())
            }
        }
    }

    /**
     * Sends Event / "Event added to favorites" with a label of sessionName and scheduled joined by
     * one space, for example "Keynote 10:00".
     */
    override fun onSessionOpened(sessionName: String, scheduled: String) {
        val label = "$sessionName $scheduled"

        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Event")
                    .setAction("Event added to favorites")
                    .apply {
                        // label is a non-null String built above, so setLabel always runs here.
                        label?.apply { setLabel(label) }
                    }

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Mirrors onSessionOpened with the action "Event removed from favorites" and the same label
     * format.
     */
    override fun onSessionClosed(sessionName: String, scheduled: String) {
        val label = "$sessionName $scheduled"

        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Event")
                    .setAction("Event removed from favorites")
                    .apply {
                        label?.apply { setLabel(label) }
                    }

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Category and action come from RoleInfo; for example, SPEAKER gives category "Speaker" and
     * action "Search activated in speakers".
     */
    override fun onRoleChanged(role: Attendee.Role) {
        // getRoleInfo runs before the tracker check, so an unsupported role throws
        // IllegalArgumentException even when tracking is off.
        val (category, action) = getRoleInfo(role).run {
            category to searchText
        }

        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * The action is the role's addedText and the label is "name company". For example, ATTENDEE,
     * "Ann", "Acme" gives "Attendee added to favorites" with label "Ann Acme". Other roles throw,
     * as in onRoleChanged.
     */
    override fun onAttendeeAdded(role: Attendee.Role, attendeeName: String, company: String) {
        val roleInfo = getRoleInfo(role)
        val category = roleInfo.category
        val action = roleInfo.addedText
        val label = "$attendeeName $company"

        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .apply {
                        label?.apply { setLabel(label) }
                    }

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Same as onAttendeeAdded, but uses removedText, for example "Speaker removed from favorites"
     * for SPEAKER.
     */
    override fun onAttendeeRemoved(role: Attendee.Role, attendeeName: String, company: String) {
        val roleInfo = getRoleInfo(role)
        val category = roleInfo.category
        val action = roleInfo.removedText
        val label = "$attendeeName $company"

        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .apply {
                        label?.apply { setLabel(label) }
                    }

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "Logged in" with a label built from a source prefix and an optional result
     * suffix.
     */
    override fun onAuthResult(source: AuthSource, result: Int) {
        // result holds login flags; 9 and 10 are "found user" combined with phone or email
        val label = "${when (source) {
            AuthSource.PROFILE -> "fromProfile"
            AuthSource.QUESTIONS -> "fromQuestions"
            AuthSource.START -> "fromStart"
            AuthSource.WEBVIEW -> "fromWebview"
            AuthSource.SEARCH -> "fromSearch"
            AuthSource.CHAT -> "fromChat"
            AuthSource.REACT_NATIVE -> "fromSocial"
            AuthSource.MEETINGS -> "fromMeeting"

        }}${when (result) {
            1 -> ",byPhone"
            2 -> ",byEmail"
            4 -> ",knownID"
            8 -> ",foundUser"
            32 -> ",socialLogin"
            16 -> ",localUser"
            9 -> ",foundUser,byPhone"
            10 -> ",foundUser,byEmail"
            else -> ""
        }}"

        // Example: source SEARCH with result 9 gives the label "fromSearch,foundUser,byPhone". A
        // result that is not listed, such as 3 or 0, falls to else and leaves just "fromSearch".
        // Only the exact values in the list get a suffix; other combinations are not split into
        // their parts.
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("Logged in")
                    .apply {
                        label?.apply { setLabel(label) }
                    }

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Maps a role to its fixed strings. Any role other than ATTENDEE or SPEAKER throws
     * IllegalArgumentException, so callers may only pass those two.
     */
    private fun getRoleInfo(role: Attendee.Role) =
            when (role) {
                Attendee.Role.ATTENDEE -> RoleInfo.AttendeeRole
                Attendee.Role.SPEAKER -> RoleInfo.SpeakerRole
                else -> throw IllegalArgumentException("Unsupported attendee role")
            }

    /**
     * Holds fixed category and action texts per role as two singleton objects. onRoleChanged reads
     * searchText, onAttendeeAdded reads addedText and onAttendeeRemoved reads removedText.
     */
    private sealed class RoleInfo(
            val category: String,
            val searchText: String,
            val addedText: String,
            val removedText: String
    ) {
        object SpeakerRole : RoleInfo(
                category = "Speaker",
                searchText = "Search activated in speakers",
                addedText = "Speaker added to favorites",
                removedText = "Speaker removed from favorites"
        )

        object AttendeeRole : RoleInfo(
                category = "Attendee",
                searchText = "Search activated in attendees",
                addedText = "Attendee added to favorites",
                removedText = "Attendee removed from favorites"
        )
    }

    /**
     * Sends General / "App opened" with no label and no flush.
     */
    override fun onRefresh() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("General")
                    .setAction("App opened")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends General / "App minimized" as an event. Unlike onBackground, it sends no screen view
     * and schedules no flush.
     */
    override fun onStop() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("General")
                    .setAction("App minimized")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends General / "App maximized"; it does not replay the last screen, which only onForeground
     * does.
     */
    override fun onStart() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("General")
                    .setAction("App maximized")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Menu / "Menu item tapped". The parameter title shadows the title property, so the
     * label is the argument, not "(No Screen)".
     */
    override fun onItemOpened(title: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Menu")
                    .setAction("Menu item tapped")
                    .setLabel(title)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Menu / "Menu opened" with no label.
     */
    override fun onTabChanged() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Menu")
                    .setAction("Menu opened")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends category "Schedule" with action "Stream tapped"; the category and action texts come
     * from this body, not from the method name.
     */
    override fun onSignIn() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Schedule")
                    .setAction("Stream tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Schedule / "Date tapped"; no stored state changes here.
     */
    override fun onLogin() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Schedule")
                    .setAction("Date tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Schedule / "Search tapped"; campaign and userId are left as they are.
     */
    override fun onLogout() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Schedule")
                    .setAction("Search tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Event / "Speaker tapped in event" with speakerName as the label.
     */
    override fun onSpeakerOpened(speakerName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Event")
                    .setAction("Speaker tapped in event")
                    .setLabel(speakerName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Speaker / "Event tapped in speaker" with eventName as the label.
     */
    override fun onEventOpened(eventName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Speaker")
                    .setAction("Event tapped in speaker")
                    .setLabel(eventName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "Got ID tapped" with no label.
     */
    override fun onRegister() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("Got ID tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "No ID tapped" with no label.
     */
    override fun onUnregister() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("No ID tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "Not now tapped"; the stored id and campaign are untouched.
     */
    override fun onReset() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("Not now tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "Existing user selected" with no label.
     */
    override fun onContactsOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("Existing user selected")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "Not in list tapped" with no label.
     */
    override fun onScheduleOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("Not in list tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "By email tapped" with no label.
     */
    override fun onProfileOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("By email tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "By phone tapped" with no label.
     */
    override fun onQrScanned() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("By phone tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "By Facebook tapped" with no label.
     */
    override fun onFavoritesOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("By Facebook tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "By VK tapped" with no label.
     */
    override fun onBookmarkAdded() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("By VK tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "By LinkedIn tapped" with no label.
     */
    override fun onBookmarkRemoved() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("By LinkedIn tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "Send again tapped" with no label.
     */
    override fun onShareSent() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("Send again tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "Invalid ID entered" with no label.
     */
    override fun onLinkOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("Invalid ID entered")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "Logged out". userId is not cleared here, so later hits still carry dimension 2
     * until onEventIdChanged(-1) runs.
     */
    override fun onNoteSaved() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("Logged out")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "Another attendee tapped" with no label.
     */
    override fun onNoteDeleted() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("Another attendee tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "Sign in as tapped" with no label.
     */
    override fun onRatingSent() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("Sign in as tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Auth / "Edit tapped" with no label.
     */
    override fun onFeedbackSent() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Auth")
                    .setAction("Edit tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Invite to meeting tapped" with attendeeName as the label.
     */
    override fun onAttendeeFollowed(attendeeName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Invite to meeting tapped")
                    .setLabel(attendeeName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Reply to invitation tapped" with attendeeName as the label.
     */
    override fun onAttendeeUnfollowed(attendeeName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Reply to invitation tapped")
                    .setLabel(attendeeName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Change decision tapped" with attendeeName as the label.
     */
    override fun onAttendeeBlocked(attendeeName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Change decision tapped")
                    .setLabel(attendeeName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Invitation sent" with attendeeName as the label.
     */
    override fun onAttendeeUnblocked(attendeeName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Invitation sent")
                    .setLabel(attendeeName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Meeting confirmed" with attendeeName as the label.
     */
    override fun onAttendeeInvited(attendeeName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Meeting confirmed")
                    .setLabel(attendeeName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Another location or time suggested" with attendeeName as the label.
     */
    override fun onAttendeeMuted(attendeeName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Another location or time suggested")
                    .setLabel(attendeeName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Meeting rejected" with attendeeName as the label.
     */
    override fun onAttendeeUnmuted(attendeeName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Meeting rejected")
                    .setLabel(attendeeName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Meeting time tapped" with attendeeName as the label.
     */
    override fun onAttendeeMessaged(attendeeName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Meeting time tapped")
                    .setLabel(attendeeName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Select time tapped" with attendeeName as the label.
     */
    override fun onAttendeeCalled(attendeeName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Select time tapped")
                    .setLabel(attendeeName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Meeting location tapped" with attendeeName as the label.
     */
    override fun onAttendeeReported(attendeeName: String) {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Meeting location tapped")
                    .setLabel(attendeeName)

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "View unavailable timeslots tapped"; this and the Meetings callbacks below
     * it carry no label.
     */
    override fun onSearchOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("View unavailable timeslots tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Hide unavailable timeslots tapped".
     */
    override fun onAgendaOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Hide unavailable timeslots tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Timeslot selected".
     */
    override fun onSpeakersOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Timeslot selected")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Edit time interval tapped".
     */
    override fun onMapOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Edit time interval tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Add time interval tapped".
     */
    override fun onFeedOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Add time interval tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Remove time interval tapped".
     */
    override fun onChatOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Remove time interval tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Day tapped".
     */
    override fun onNotesOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Day tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Time interval saved".
     */
    override fun onPollsOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Time interval saved")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Time for meetings saved".
     */
    override fun onNetworkingOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Time for meetings saved")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Time for meetings button tapped".
     */
    override fun onInfoOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Time for meetings button tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * Sends Meetings / "Meeting item tapped".
     */
    override fun onSettingsOpened() {
        tracker?.apply {
            val builder = HitBuilders.EventBuilder()
                    .setCategory("Meetings")
                    .setAction("Meeting item tapped")

            if (!campaign.isNullOrEmpty()) builder.setCustomDimension(1, campaign)
            if (userId != -1L) builder.setCustomDimension(2, userId.toString())

            send(builder.build())
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so
     * dispatchHit's runnables run on that thread. It is declared after init, but only methods use
     * it, so it is already set by the time dispatchHit runs.
     */
    private val handler = Handler()
}
