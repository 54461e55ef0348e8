/*
 * Signs in and waits for the attendee tag u-1001 among the app's notification tags. It then logs
 * out through the auth service and waits for the tag to leave.
 */
package com.allenex.eventicious.services.notifications;

import static org.junit.Assert.assertFalse;

import com.allenex.eventicious.ui.attendees.SignedInTest;

import org.junit.Test;

import io.reactivex.observers.TestObserver;

/**
 * The push tags of the device follow the sign-ins: the signed-in attendee's tag joins on login
 * and leaves on logout, so the pushes to that attendee reach the device only while signed in.
 */
public class NotificationTagsTest extends SignedInTest {

    @Test
    public void theAttendeesTagJoinsOnLoginAndLeavesOnLogout() {
        signIn();
        final NotificationTag anna = new NotificationTag("u-1001");
        waitFor(() -> app().getNotificationTags().getTags().contains(anna));

        // The TestObserver subscribes at once. The test waits for it to terminate and then
        // requires completion without error.
        final TestObserver<Void> logout = app().getAuth().getService().logout(EVENT, false).test();
        waitFor(logout::isTerminated);
        logout.assertComplete();
        waitFor(() -> !app().getNotificationTags().getTags().contains(anna));
        assertFalse(app().getNotificationTags().getTags().contains(anna));
    }
}
