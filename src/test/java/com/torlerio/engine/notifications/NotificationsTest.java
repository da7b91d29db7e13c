/*
 * Robolectric tests of local notifications: scheduling through the LocalNotificationsManager of a
 * set-up MainActivity, the alarms booked with AlarmManager, the entries NotificationStorage keeps
 * in memory and in the "notifications_data" file, and what the receiver posts when an alarm fires.
 * restart clears the static cache and reloads from the file, as a new process would, so assertions
 * after it check what was persisted. Shadow alarm and notification managers let the tests list
 * scheduled alarms, fire them and read posted notifications.
 */
package com.torlerio.engine.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garsavel.slinky.MainActivity;
import com.garsavel.slinky.R;
import com.torlerio.engine.stub.Engine;
import com.torlerio.engine.utils.helpers.PlatformFunctions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The game's receiver subclass, which every alarm intent must target.
	 */
	private final String receiver = com.garsavel.slinky.NotificationAlarmReceiver.class.getName();
	private ActivityController<MainActivity> controller;
	private LocalNotificationsManager mgr;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager posted;
	/**
	 * Seconds, because scheduleNotificationAt takes seconds; the stored time is milliseconds, so
	 * now + 100 becomes (now + 100) * 1000.
	 */
	private long now;

	@Before
	public void setUp() throws Exception {
		Engine.reset();
		restart();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		mgr = controller.get().getLocalNotificationsManager();
		alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		posted = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
		now = System.currentTimeMillis() / 1000;
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private void restart() throws Exception {
		// The cache field is private, hence reflection; getNotifications then reloads it from the
		// file.
		Field f = NotificationStorage.class.getDeclaredField("notifications");
		f.setAccessible(true);
		f.set(null, null);
		NotificationStorage.getNotifications(ctx);
	}

	private Notification entry(int id) {
		return NotificationStorage.getNotification(ctx, id);
	}

	private String str(Notification n) {
		// Every field on one line, with Arrays.toString printing a null extra as "null", so whole
		// entries can be compared as strings.
		return n.mId + " " + n.mTime + " " + n.mRepeatInterval + " " + n.mSkip + " " + n.mTitle + " " + n.mText + " " + n.mTag + " " + n.mSound + " " + Arrays.toString(n.mExtra);
	}

	// "id@time" of each alarm, after checking it is an RTC_WAKEUP broadcast to the game's receiver
	private String alarmList() {
		List<String> l = new ArrayList<>();
		for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			assertEquals(AlarmManager.RTC_WAKEUP, a.type);
			assertEquals(receiver, i.getComponent().getClassName());
			assertEquals(LocalNotificationsManager.ACTION_NOTIFICATION, i.getAction());
			// -1 stands for an intent with no id extra.
			l.add(i.getIntExtra("id", -1) + "@" + a.triggerAtTime);
		}
		return l.toString();
	}

	/**
	 * Fires each alarm whose intent carries the id, then idles the main looper so the resulting
	 * broadcast work runs before assertions.
	 */
	private void fire(int id) {
		for (ScheduledAlarm a : alarms.getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().getIntExtra("id", -1) == id)
				alarms.fireAlarm(a);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void schedulesAlarmsAndStoresEntries() {
		// Time 100 is seconds since the epoch, long past; the next call with the same id leaves
		// only the alarm at (now + 100) * 1000.
		mgr.scheduleNotificationAt(1, 100, 0, "A", "a", "t", null);
		// the same id again replaces its alarm
		mgr.scheduleNotificationAt(1, now + 100, 0, "A", "a", "t", null);
		// scheduleNotificationIn takes seconds from now, so 60 means about 60000 ms; the stored
		// time must fall within 5 s after t.
		long t = System.currentTimeMillis() + 60000;
		mgr.scheduleNotificationIn(2, 60, 3600, "B", "b", "t", new byte[] {7});
		long in = entry(2).mTime;
		assertTrue(in - t >= 0 && in - t < 5000);
		assertEquals("[2@" + in + ", 1@" + (now + 100) * 1000 + "]", alarmList());
		assertEquals("1 " + (now + 100) * 1000 + " 0 false A a t sound null", str(entry(1)));
		// The repeat of 3600 s is stored as 3600000 ms, and the sound field reads "sound" though
		// no sound was passed.
		assertEquals("2 " + in + " 3600000 false B b t sound [7]", str(entry(2)));
	}

	@Test
	public void cancelsAndSkips() throws Exception {
		mgr.scheduleNotificationAt(1, now + 10, 0, "A", "a", "t", null);
		mgr.scheduleNotificationAt(2, now + 20, 0, "B", "b", "t", null);
		mgr.scheduleNotificationAt(3, now + 30, 60, "C", "c", "t", null);
		mgr.cancelNotification(1);
		// Cancelling an id with no entry, here 9, has no effect.
		mgr.cancelNotification(9);
		// Skipping one-shot 2 drops its alarm but keeps its entry with mSkip false, while skipping
		// repeating 3 keeps its alarm and sets mSkip.
		mgr.skipNotification(2);
		mgr.skipNotification(3);
		restart();
		assertEquals("[3@" + (now + 30) * 1000 + "]", alarmList());
		assertNull(entry(1));
		assertFalse(entry(2).mSkip);
		assertTrue(entry(3).mSkip);
		mgr.cancelAllNotifications();
		restart();
		assertEquals(0, NotificationStorage.getNotifications(ctx).size());
	}

	@Test
	public void storeSurvivesRestart() throws Exception {
		// Null text and null tag must round-trip through the file as null.
		mgr.scheduleNotificationAt(1, now, 60, "A", null, "t", null);
		mgr.scheduleNotificationAt(2, now, 0, "B", "b", null, new byte[] {1, 2});
		String before = str(entry(1)) + str(entry(2));
		restart();
		assertEquals(before, str(entry(1)) + str(entry(2)));
		// With the file gone, a reload gives an empty store.
		ctx.deleteFile("notifications_data");
		restart();
		assertEquals(0, NotificationStorage.getNotifications(ctx).size());
	}

	@Test
	public void alarmPostsTheEntry() throws Exception {
		// Paused, because alarmRules shows nothing is posted while the activity is active.
		controller.pause();
		mgr.scheduleNotificationAt(5, now, 0, "T", "x", "t", new byte[] {1, 2});
		fire(5);
		// Read under posted id 1 although the entry's id is 5.
		android.app.Notification n = posted.getNotification(1);
		assertEquals("T", shadowOf(n).getContentTitle());
		assertEquals("x", shadowOf(n).getContentText());
		assertEquals(R.drawable.ic_notification, n.icon);
		assertEquals(0xFF045581, n.color);
		assertEquals(android.app.Notification.FLAG_AUTO_CANCEL, n.flags);
		assertEquals(android.app.Notification.DEFAULT_SOUND, n.defaults);
		// The tap intent opens MainActivity with the action, id and data that
		// StartTest.passesIntentsToNative sees passed to native.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(NotificationAlarmReceiver.INTENT_ACTION, tap.getAction());
		assertEquals(5, tap.getIntExtra(NotificationAlarmReceiver.INTENT_ID, -1));
		assertArrayEquals(new byte[] {1, 2}, tap.getByteArrayExtra(NotificationAlarmReceiver.INTENT_DATA));
		// A fired one-shot entry is removed from the store.
		restart();
		assertNull(entry(5));
	}

	@Test
	public void alarmRules() throws Exception {
		// Repeating every 60 s from 150 s ago; firing moves it to now - 150 + 3 * 60 = now + 30,
		// the first occurrence still ahead.
		mgr.scheduleNotificationAt(3, now - 150, 60, "R", "r", "t", null);
		mgr.scheduleNotificationAt(4, now, 0, "O", "o", "t", null);
		// Fired while the activity is active, so neither alarm posts anything.
		fire(4);
		fire(3);
		assertEquals(0, posted.size());
		restart();
		assertNull(entry(4));
		assertEquals((now + 30) * 1000, entry(3).mTime);
		assertEquals("[3@" + (now + 30) * 1000 + "]", alarmList());
		controller.pause();
		// A skipped entry posts nothing on its next firing, and its skip flag is cleared.
		mgr.skipNotification(3);
		fire(3);
		// An unknown id, 9, and an intent with no id both post nothing.
		new com.garsavel.slinky.NotificationAlarmReceiver().onReceive(ctx, new Intent(LocalNotificationsManager.ACTION_NOTIFICATION).putExtra("id", 9));
		new com.garsavel.slinky.NotificationAlarmReceiver().onReceive(ctx, new Intent(LocalNotificationsManager.ACTION_NOTIFICATION));
		assertEquals(0, posted.size());
		assertFalse(entry(3).mSkip);
		fire(3);
		assertEquals(1, posted.size());
		// Each of the two later firings moved the entry one interval: now + 30 to now + 90 to now
		// + 150.
		assertEquals("[3@" + (now + 150) * 1000 + "]", alarmList());
		// long overdue: whole days are counted exactly, so the next time is still ahead
		NotificationStorage.addNotification(ctx, new Notification(6, System.currentTimeMillis() - 300 * 86400000L - 500, 86400000L, false, "D", "d", "t", "sound", null));
		new com.garsavel.slinky.NotificationAlarmReceiver().onReceive(ctx, new Intent(LocalNotificationsManager.ACTION_NOTIFICATION).putExtra("id", 6));
		assertTrue(entry(6).mTime > System.currentTimeMillis());
	}

	@Test
	public void bootRestoresAlarms() throws Exception {
		mgr.scheduleNotificationAt(1, now + 5, 0, "A", "a", "t", null);
		mgr.scheduleNotificationAt(2, now + 600, 0, "B", "b", "t", null);
		controller.pause();
		// reboot: the alarms are gone and a fresh process has no cache or receiver class
		for (ScheduledAlarm a : alarms.getScheduledAlarms())
			ctx.getSystemService(AlarmManager.class).cancel(a.operation);
		restart();
		// Cleared as a new process would have it, so the boot path must work without it.
		LocalNotificationsManager.receiverClass = null;
		ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// After boot, A is posted and its entry removed, while B is booked again at its stored
		// time.
		assertEquals("A", shadowOf(posted.getNotification(1)).getContentTitle());
		restart();
		assertNull(entry(1));
		assertEquals("[2@" + (now + 600) * 1000 + "]", alarmList());
	}

	@Test
	public void turningNotificationsOffAndOn() {
		controller.pause();
		mgr.scheduleNotificationAt(1, now, 0, "A", "a", "t", null);
		mgr.scheduleNotificationAt(2, now, 0, "B", "b", "t", null);
		// While disabled, a firing posts nothing; after enabling, the next one posts normally.
		PlatformFunctions.getInstance().setNotificationsEnabled(false);
		fire(1);
		assertEquals(0, posted.size());
		PlatformFunctions.getInstance().setNotificationsEnabled(true);
		fire(2);
		assertEquals("B", shadowOf(posted.getNotification(1)).getContentTitle());
	}
}
