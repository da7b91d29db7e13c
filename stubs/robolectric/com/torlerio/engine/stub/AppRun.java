// Starts the app under Robolectric with the native engine's stand-in (Engine) and prints what the engine received:
// the launch (with AMPWF_DEEP_LINK from the system property deepLink, when given), then the game leaving the screen.
// Not a test: run it with the README's start command.
package com.torlerio.engine.stub;

import android.content.Intent;

import com.garsavel.slinky.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppRun {
	@Test
	public void run() {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		String deepLink = System.getProperty("deepLink");
		if (deepLink != null)
			launch.putExtra("AMPWF_DEEP_LINK", deepLink);

		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, launch).setup();
		app.pause().stop().destroy();

		for (String call : Engine.calls())
			System.out.println("engine received: " + call);
	}
}
