package com.torlerio.engine.notifications;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One scheduled local notification. Times are wall-clock milliseconds; a repeat interval of 0 or
 * less means one-shot. write and the stream constructor keep the store's records back to back.
 */
public class Notification {
	public int mId;
	public long mTime;
	public long mRepeatInterval;
	public boolean mSkip;
	public String mTitle;
	public String mText;
	public String mTag;
	public String mSound;
	/**
	 * May be null; a null extra is written as length -1.
	 */
	public byte[] mExtra;

	public Notification(int id, long time, long repeatInterval, boolean skip, String title, String text, String tag, String sound, byte[] extra) {
		mId = id;
		mTime = time;
		mRepeatInterval = repeatInterval;
		mSkip = skip;
		mTitle = title;
		mText = text;
		mTag = tag;
		mSound = sound;
		mExtra = extra;
	}

	public Notification(DataInputStream dis) throws IOException {
		mId = dis.readInt();
		mTime = dis.readLong();
		mRepeatInterval = dis.readLong();
		mSkip = dis.readBoolean();
		mTitle = readString(dis);
		mText = readString(dis);
		mTag = readString(dis);
		mSound = readString(dis);
		int length = dis.readInt();
		if (length >= 0) {
			mExtra = new byte[length];
			dis.readFully(mExtra);
		}
	}

	public void write(DataOutputStream dos) throws IOException {
		dos.writeInt(mId);
		dos.writeLong(mTime);
		dos.writeLong(mRepeatInterval);
		dos.writeBoolean(mSkip);
		writeString(dos, mTitle);
		writeString(dos, mText);
		writeString(dos, mTag);
		writeString(dos, mSound);
		if (mExtra == null) {
			dos.writeInt(-1);
		} else {
			dos.writeInt(mExtra.length);
			dos.write(mExtra);
		}
	}

	private static String readString(DataInputStream dis) throws IOException {
		return dis.readBoolean() ? dis.readUTF() : null;
	}

	private static void writeString(DataOutputStream dos, String s) throws IOException {
		dos.writeBoolean(s != null);
		if (s != null)
			dos.writeUTF(s);
	}
}
