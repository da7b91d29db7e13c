/*
 * Supplies this app's values to the engine's notification alarm receiver: itself as the alarm
 * class, MainActivity as the activity to run, and the icon colour and drawable.
 */
package com.garsavel.slinky;

public class NotificationAlarmReceiver extends com.torlerio.engine.notifications.NotificationAlarmReceiver
{
	@Override
	protected Class getAlarmClass()
	{
		return NotificationAlarmReceiver.class;
	}

	@Override
	protected Class getRunActivity()
	{
		return MainActivity.class;
	}

	@Override
	protected int getIconColor()
	{
		return 0xFF045581;
	}

	@Override
	protected int getIconResId()
	{
		return R.drawable.ic_notification;
	}
}
