package org.ixlatec.seafoodwatch;

import java.util.concurrent.TimeUnit;

import org.ixlatec.seafoodwatch.stubs.FakeSeafoodServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Starts the web-service replacement and HomeScreen as the launcher does, past its intro. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected HomeScreen home;

	@Before
	public void startApp() throws Exception {
		FakeSeafoodServer.start();
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		idle();
	}

	@After
	public void stopServer() {
		FakeSeafoodServer.stop();
	}

	/** Runs the main looper (timers included) while background tasks finish. */
	protected static void idle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(50);
		}
	}
}
