package com.garsavel.slinky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torlerio.engine.AWApplication;
import com.torlerio.engine.stub.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		Engine.reset();
	}

	@Test
	public void startsTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof AWApplication);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(MainActivity.isActive());
		assertEquals("[onApplicationWillEnterForeground()]", Engine.calls().toString());
	}
}
