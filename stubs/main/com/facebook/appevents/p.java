// Stand-in for the Facebook SDK's internal app events logger `p` (not the real SDK): its events go
// to AppEventsLogger.events like the public logger's.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public class p {
	public static p b(Context context) {
		return new p();
	}

	public void a(String name, Bundle parameters) {
		AppEventsLogger.record(name, parameters);
	}
}
