/*
 * Schedules and cancels local notifications as exact-time alarms and keeps their records in
 * NotificationStorage. Each scheduling call converts seconds to milliseconds, sets an RTC_WAKEUP
 * alarm whose broadcast targets receiverClass, and then adds and commits the record. Cancelling
 * rebuilds the same PendingIntent to remove the alarm. No alarm can be set or cancelled until
 * receiverClass has been set, which the alarm receiver does on every broadcast.
 */
package com.torlerio.engine.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LocalNotificationsManager {
	/**
	 * Action carried by the alarm broadcast; NotificationAlarmReceiver matches it in onReceive.
	 */
	public static final String ACTION_NOTIFICATION = "com.torlerio.ce.Notification";
	public static final String EXTRA_ID = "id";

	public static final String KEY_NOTIFICATION_ICON = "LOCAL_NOTIFICATIONS_MANAGER_KEY_NOTIFICATION_ICON";

	private Context context;

	/**
	 * Receiver the alarm broadcasts are sent to; while it is null, scheduling and cancelling
	 * alarms silently do nothing.
	 */
	public static Class receiverClass;

	public LocalNotificationsManager(Context context) {
		// The application context is kept so the manager does not hold the activity that created
		// it.
		this.context = context.getApplicationContext();
	}

	/**
	 * The request code is the notification id, so each id has its own PendingIntent, and
	 * FLAG_UPDATE_CURRENT refreshes the extras when an id is scheduled again. Rebuilding it with
	 * the same class, action and id yields a PendingIntent that matches the scheduled one for
	 * cancellation.
	 */
	private static PendingIntent createAlarmIntent(Context context, Notification notification) {
		if (receiverClass == null) {
			Log.d("LocalNotifsManager", "createAlarmIntent: receiver calss not set");
			return null;
		}

		Intent intent = new Intent(context, receiverClass);
		intent.setAction(ACTION_NOTIFICATION);
		intent.putExtra(EXTRA_ID, notification.mId);
		return PendingIntent.getBroadcast(context, notification.mId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void scheduleNotification(Context context, Notification notif) {
		Log.d("LocalNotifsManager", "Scheduling notification " + notif.mId + " at " + formatTime(notif.mTime));

		PendingIntent pi = createAlarmIntent(context, notif);
		if (pi == null)
			return;

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// mTime is wall-clock milliseconds, and RTC_WAKEUP wakes the device when that time
		// arrives.
		am.set(AlarmManager.RTC_WAKEUP, notif.mTime, pi);
	}

	public synchronized void cancelAllNotifications() {
		SparseArray<Notification> notifications = NotificationStorage.getNotifications(context);
		// Alarms are cancelled before the records are removed, because cancelAlarm needs each
		// record to rebuild the matching PendingIntent.
		for (int i = 0; i != notifications.size(); ++i)
			cancelAlarm(notifications.valueAt(i));
		NotificationStorage.removeAllNotifications(context);
		NotificationStorage.commit(context);

		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancelAll();
	}

	public synchronized void cancelNotification(int notificationID) {
		Log.d("LocalNotifsManager", "cancelNotificaiton " + notificationID);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears whatever is currently shown under the receiver's single fixed notification id
		// before dropping the stored alarm.
		manager.cancel(NotificationAlarmReceiver.NOTIFICATION_ID);

		Notification notif = NotificationStorage.getNotification(context, notificationID);
		if (notif == null) {
			Log.e("LocalNotifsManager", "Error canceling notification: not found (id = " + notificationID + ")");
		} else {
			cancelAlarm(notif);
			NotificationStorage.removeNotification(context, notificationID);
			NotificationStorage.commit(context);
		}
	}

	public void scheduleNotificationAt(int id, long time, long repeatInterval, String title, String text, String tag, byte[] extra) {
		// time is seconds since the epoch and repeatInterval is seconds; both are multiplied by
		// 1000, so a repeatInterval of 60 becomes 60000 ms.
		Notification notif = new Notification(id, time * 1000L, repeatInterval * 1000L, false, title, text, tag, "sound", extra);
		scheduleNotification(context, notif);

		// The record is stored and committed even when no alarm was set because receiverClass was
		// null.
		NotificationStorage.addNotification(context, notif);
		NotificationStorage.commit(context);
	}

	public void scheduleNotificationIn(int id, long timeout, long repeatInterval, String title, String text, String tag, byte[] extra) {
		// Relative delay in seconds; a timeout of 30 puts the alarm at the current time plus 30000
		// ms.
		long timeMs = System.currentTimeMillis() + (timeout * 1000);
		Notification notif = new Notification(id, timeMs, repeatInterval * 1000L, false, title, text, tag, "sound", extra);
		scheduleNotification(context, notif);

		NotificationStorage.addNotification(context, notif);
		NotificationStorage.commit(context);
	}

	public synchronized void skipNotification(int id) {
		Notification notif = NotificationStorage.getNotification(context, id);
		if (notif == null) {
			Log.e("LocalNotifsManager", "Error skipping notification: not found (id = " + id + ")");
			return;
		}

		Log.d("LocalNotifsManager", "skipNotificaiton " + id + ", " + notif.mRepeatInterval);

		// A one-shot notification just loses its alarm and keeps its record. A repeating one keeps
		// firing, but with mSkip set its next firing is swallowed and the flag is cleared by
		// NotificationAlarmReceiver.fireAlarm.
		if (notif.mRepeatInterval <= 0) {
			cancelAlarm(notif);
		} else {
			notif.mSkip = true;
			NotificationStorage.updateNotification(context, notif);
			NotificationStorage.commit(context);
		}
	}

	private static String formatTime(long timeMs) {
		// Used only for log output, in the device's default time zone and locale.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMs);
		return format.format(calendar.getTime());
	}

	private void cancelAlarm(Notification notif) {
		PendingIntent pi = createAlarmIntent(context, notif);
		if (pi == null)
			return;

		// Cancels both the PendingIntent itself and any alarm registered with it.
		pi.cancel();

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}
}
