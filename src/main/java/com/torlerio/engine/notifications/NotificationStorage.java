/*
 * Keeps the notification records as a static in-memory SparseArray keyed by id, loaded lazily from
 * the private file "notifications_data" on first access. Mutators change only the array and set
 * dirty. commit rewrites the whole file from the array and only runs when something changed. All
 * public methods synchronize on the class, so the receiver and the manager can share the same
 * records.
 */
package com.torlerio.engine.notifications;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NotificationStorage {
	private static SparseArray<Notification> notifications;
	/**
	 * Set by every mutation and cleared by a successful commit or a fresh load. It can only be
	 * true after getNotifications has run, so commit never sees a null array while dirty.
	 */
	private static boolean dirty;

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	public static synchronized void addNotification(Context context, Notification notification) {
		getNotifications(context).put(notification.mId, notification);
		dirty = true;
	}

	public static synchronized void commit(Context context) {
		if (!dirty)
			return;

		DataOutputStream dos = null;
		try {
			// MODE_PRIVATE replaces the file each time, so the file always holds exactly the
			// current array's records.
			dos = new DataOutputStream(context.openFileOutput("notifications_data", Context.MODE_PRIVATE));
			for (int i = 0; i != notifications.size(); ++i) {
				notifications.valueAt(i).write(dos);
			}

			// Cleared only after every record has been written; a failed write leaves dirty set so
			// the next commit retries.
			dirty = false;
		} catch (FileNotFoundException e) {
			Log.e("NotificationStorage", "Error opening notification store");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("NotificationStorage", "Error writing to notification store");
			e.printStackTrace();
		} finally {
			closeQuietly(dos);
		}
	}

	/**
	 * Returns null when no record has that id.
	 */
	public static synchronized Notification getNotification(Context context, int id) {
		SparseArray<Notification> array = getNotifications(context);
		return array.get(id);
	}

	public static synchronized SparseArray<Notification> getNotifications(Context context) {
		if (notifications == null) {
			notifications = loadNotifications(context);
			dirty = false;
		}

		return notifications;
	}

	public static synchronized void removeAllNotifications(Context context) {
		SparseArray<Notification> array = getNotifications(context);
		array.clear();
		dirty = true;
	}

	public static synchronized void removeNotification(Context context, int id) {
		SparseArray<Notification> array = getNotifications(context);
		array.remove(id);
		dirty = true;
	}

	public static synchronized void updateNotification(Context context, Notification notification) {
		// A put keyed by mId, so this also inserts a record that was not there.
		getNotifications(context).put(notification.mId, notification);
		dirty = true;
	}

	private static SparseArray<Notification> loadNotifications(Context context) {
		SparseArray<Notification> notifications = new SparseArray<Notification>();

		DataInputStream dis = null;
		try {
			dis = new DataInputStream(context.openFileInput("notifications_data"));

			// Reads records until no bytes are left.
			while (dis.available() > 0) {
				Notification n = new Notification(dis);
				notifications.put(n.mId, n);
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			// Records read before the error are kept; the rest of the file is dropped on the next
			// commit.
			Log.e("NotificationStorage", "Notification file corrupted. Some notifications were lost.");
		} finally {
			closeQuietly(dis);
		}

		return notifications;
	}
}
