/*
 * Checks that posting and then removing one notification through NotificationListenService moves
 * the NotificationCounts badge for its package from 1 back to 0. Each change must reach the
 * handler set on NotificationCounts as message 2, carrying a NotificationInfo with the new count.
 * A NotificationReceiver is registered for the service's update and remove actions before the
 * service is driven. The main looper is idled after each call, so queued work runs before the
 * asserts.
 */
package com.taldatec.alauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.taldatec.alauncher.model.NotificationCounts;
import com.taldatec.alauncher.model.NotificationInfo;
import com.taldatec.alauncher.service.NotificationListenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationCountTest {

	// A posted notification reaches NotificationCounts and the launcher's handler as message 2.
	@Test
	public void postedAndRemovedNotificationsReachTheHandler() {
		Context context = RuntimeEnvironment.getApplication();
		IntentFilter filter = new IntentFilter(NotificationListenService.ACTION_NOTIFICATION_UPDATE);
		filter.addAction(NotificationListenService.ACTION_NOTIFICATION_REMOVE);
		// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from inside the application; the
		// null argument is passed through as it stands.
		context.registerReceiver(new NotificationReceiver(null), filter, Context.RECEIVER_NOT_EXPORTED);
		final List<NotificationInfo> received = new ArrayList<NotificationInfo>();
		// NotificationCounts is a process-wide instance, so it is cleared first. Otherwise a count
		// left by another test would make the first badge count more than 1.
		NotificationCounts.getInstance().clear();
		// The handler is bound to the main looper, so its messages run only when that looper is
		// idled. received then holds the posting at index 0 and the removal at index 1.
		NotificationCounts.getInstance().setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Every message the handler gets must be what 2, whether it comes from the posting
				// or the removal.
				assertEquals(2, msg.what);
				received.add((NotificationInfo) msg.obj);
			}
		});

		NotificationListenService service = Robolectric.buildService(NotificationListenService.class)
				.create().get();
		// The notification has id 1, a null tag and the test process's own user; the same object
		// is later passed to onNotificationRemoved.
		StatusBarNotification sbn = new StatusBarNotification("com.whatsapp", "com.whatsapp", 1,
				null, 0, 0, new Notification(), Process.myUserHandle(), null, 0);
		service.onNotificationPosted(sbn);
		// Runs all work pending on the main looper, so the handler has been called before the
		// count and received are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, NotificationCounts.getInstance().getBadgeCount("com.whatsapp"));
		assertEquals("com.whatsapp", received.get(0).packageName);
		assertEquals(1, received.get(0).count);

		// Removing the same notification takes the badge back to 0 and sends a second message
		// whose count is 0.
		service.onNotificationRemoved(sbn);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, NotificationCounts.getInstance().getBadgeCount("com.whatsapp"));
		assertEquals(0, received.get(1).count);
	}
}
