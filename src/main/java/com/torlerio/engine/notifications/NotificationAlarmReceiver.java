/*
 * Broadcast receiver behind local notifications. Subclasses supply the icon, the receiver class
 * and the activity to open. An alarm broadcast looks up the stored record by id, posts a system
 * notification unless the game is active or notifications are disabled, and then either
 * reschedules a repeating record or removes a one-shot one. After boot it walks all stored
 * records, firing those that are due and re-registering the rest, since alarms do not survive a
 * reboot. Every path ends with NotificationStorage.commit.
 */
package com.torlerio.engine.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import com.torlerio.engine.AWMainActivity;

import java.util.ArrayList;

public abstract class NotificationAlarmReceiver extends BroadcastReceiver {
	/**
	 * Every notification is posted under this one id, so a newer notification replaces the one
	 * currently shown.
	 */
	public static final int NOTIFICATION_ID = 1;

	/**
	 * Action for the activity intent built when the user taps a notification; AWMainActivity
	 * matches it to pass the id and extra bytes to native code.
	 */
	public static final String INTENT_ACTION = "com.torlerio.ce.LocalNotification";
	public static final String INTENT_ID = "com.torlerio.ce.LocalNotification.id";
	public static final String INTENT_DATA = "com.torlerio.ce.LocalNotification.data";

	/**
	 * Keys are collected first and removed after the loop, because removing entries inside it
	 * would shift the indices being walked.
	 */
	private void restoreAlarms(Context context) {
		SparseArray<Notification> notifications = NotificationStorage.getNotifications(context);

		Log.d("NotifAlarmReceiver", "Restoring Alarms");

		// notificaitons to be removed
		ArrayList<Integer> trash = new ArrayList<Integer>();

		// iterate notifications
		for (int i = 0; i != notifications.size(); ++i) {
			Notification notification = notifications.valueAt(i);
			if (fireIfDueOrReschedule(context, notification))
				trash.add(notifications.keyAt(i));
		}

		// remove notifications
		for (int i = 0; i < trash.size(); i++)
			NotificationStorage.removeNotification(context, trash.get(i));

		NotificationStorage.commit(context);
	}

	private boolean fireIfDueOrReschedule(Context context, Notification notification) {
		long now = System.currentTimeMillis();

		// because this receiver can receive BOOT_COMPLETED event, then it is possible
		// that time of some notifications elapsed between shutting down
		// device and it's next usage

		Log.d("NotifAlarmReceiver", "Restoring alarm " + notification.mId + ", " + (notification.mTime - now));

		// A notification is treated as due when it is less than 10000 ms away or already past. For
		// example, mTime 5000 ms ahead fires now, while 60000 ms ahead is re-registered with
		// AlarmManager.
		if (notification.mTime - now < 10 * 1000) {
			// less than 10 seconds remaining until mTime or it has already passed

			Log.d("NotifAlarmReceiver", "Firing due alarm " + notification.mId);

			// Returns true only for a one-shot notification, which restoreAlarms then removes.
			return fireAlarm(context, notification);
		} else {
			// reschedule
			LocalNotificationsManager.scheduleNotification(context, notification);
		}
		
		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Must come first so that scheduling from here can build alarm intents even in a process
		// freshly started by this broadcast.
		LocalNotificationsManager.receiverClass = this.getAlarmClass();

		context = context.getApplicationContext();

		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			restoreAlarms(context);
		} else if (LocalNotificationsManager.ACTION_NOTIFICATION.equals(intent.getAction())) {
			int id = intent.getIntExtra(LocalNotificationsManager.EXTRA_ID, -1);
			// -1 is the default used when the extra is absent.
			if (id == -1) {
				Log.e("NotifAlarmReceiver", "No notification id in intent");
				return;
			}

			Notification notification = NotificationStorage.getNotification(context, id);
			if (notification == null)
				return;

			// fireAlarm returns true only for a one-shot notification. A repeating one has already
			// been rescheduled and updated in storage, so only the one-shot record is deleted
			// here.
			if (fireAlarm(context, notification)) {
				NotificationStorage.removeNotification(context, id);
			}

			NotificationStorage.commit(context);
		}
	}

	private boolean fireAlarm(Context context, Notification notification) {
		if (notification.mSkip == true) {
			Log.d("NotifAlarmReceiver", "onAlarm skipped: " + notification.mId + ", " + notification.mTitle + ", " + notification.mText);
			// A skipped firing posts nothing but still counts as a firing for the repeat logic
			// below.
			notification.mSkip = false;
		} else {
			// do not create a notification if player is playing game or has turned them off
			if (!AWMainActivity.isActive() && context.getSharedPreferences(AWMainActivity.class.getSimpleName(),
					Context.MODE_PRIVATE).getBoolean("notifications_enabled", true)) {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

				builder.setContentTitle(notification.mTitle);
				builder.setContentText(notification.mText);
				builder.setSmallIcon(getIconResId());
				builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
				builder.setColor(getIconColor());
				builder.setAutoCancel(true);

				Intent pushIntent = new Intent(context, getRunActivity());
				pushIntent.setAction(INTENT_ACTION);

				byte[] extra = notification.mExtra;
				// An empty array replaces a missing extra so the tap intent always carries a byte
				// array.
				if (extra == null)
					extra = new byte[0];
				pushIntent.putExtra(NotificationAlarmReceiver.INTENT_DATA, extra);
				pushIntent.putExtra(NotificationAlarmReceiver.INTENT_ID, notification.mId);

				// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one tap
				// PendingIntent, whose extras are overwritten by the latest posted one.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pendingIntent);

				manager.notify(NOTIFICATION_ID, builder.build());
			}
		}

		// Moves mTime forward by whole intervals until it lies past now. With an interval of 60000
		// ms and mTime 150000 ms ago, ceil(2.5) = 3, so mTime advances by 180000 ms and lands
		// 30000 ms ahead. If mTime is not yet past, it advances by exactly one interval.
		if (notification.mRepeatInterval > 0) {
			double timeFromLast = System.currentTimeMillis() - notification.mTime;

			double repeatCount = 1;
			if (timeFromLast > 0.0f)
				repeatCount = Math.max(Math.ceil(timeFromLast / notification.mRepeatInterval), 1);

			notification.mTime += repeatCount * notification.mRepeatInterval;

			LocalNotificationsManager.scheduleNotification(context, notification);
			NotificationStorage.updateNotification(context, notification);
			return false;
		}

		return true;
	}

	// subclasses may override to set the notification icon color
	protected int getIconColor() {
		return Color.TRANSPARENT;
	}

	protected abstract int getIconResId();

	protected abstract Class getAlarmClass();

	protected abstract Class getRunActivity();
}
