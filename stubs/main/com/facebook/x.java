// Stand-in for the Facebook SDK's settings class `x` (not the real SDK): keeps the flag the engine
// sets on create and the application context (set by AppEventsLogger.activateApp/newLogger, or by a
// test).
package com.facebook;

import android.content.Context;

public class x {
	public static boolean flag;
	public static Context applicationContext;

	public static void a(boolean value) {
		flag = value;
	}

	public static Context e() {
		return applicationContext;
	}
}
