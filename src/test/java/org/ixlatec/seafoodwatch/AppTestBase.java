package org.ixlatec.seafoodwatch;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import com.dalvitec.listener.DeviceLocationListener;

import net.sf.ehcache.CacheManager;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.stubs.FakeSeafoodServer;
import org.ixlatec.seafoodwatch.util.PreferencesManager;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the web-service replacement and HomeScreen as the launcher does, past its intro. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected HomeScreen home;
	protected ActivityController<HomeScreen> controller;

	@Before
	public void startApp() throws Exception {
		// the app keeps singletons and a memory cache in statics, which outlive a test: each test starts as a fresh install
		clearStatic(UserPreferencesSingleton.class, "sharedInstance");
		clearStatic(PreferencesManager.class, "sInstance");
		clearStatic(DeviceLocationListener.class, "LAST_LOCATION");
		// This empties the memory cache named "cache", so no response from an earlier test is
		// served.
		CacheManager.getInstance().getCache("cache").removeAll();
		// The server starts before the activity, so requests made at launch reach it.
		FakeSeafoodServer.start();
		controller = Robolectric.buildActivity(HomeScreen.class).setup();
		home = controller.get();
		idle();
	}

	@After
	public void stopServer() {
		FakeSeafoodServer.stop();
	}

	private static void clearStatic(Class<?> cls, String name) throws Exception {
		// getDeclaredField finds only fields declared on that class. A rename fails every test
		// with NoSuchFieldException.
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Position of the menu drawer's row that links to linkTo. */
	protected int menuPosition(String linkTo) {
		for (int i = 0; i < home.mAdapter.getCount(); i++) {
			// Only the first menu group is searched, bounded by the adapter's count.
			if (home.menuMasterBeanslList.get(0).getMenuList().get(i).getLinkto().equals(linkTo)) {
				return i;
			}
		}
		throw new AssertionError("no menu item " + linkTo);
	}

	/** Taps the menu drawer's row that links to linkTo. */
	protected void openMenu(String linkTo) throws Exception {
		int i = menuPosition(linkTo);
		home.mList.performItemClick(home.mAdapter.getView(i, null, home.mList), i, i);
		idle();
	}

	/** Runs the main looper (timers included) while background tasks finish. */
	protected static void idle() throws InterruptedException {
		// Each of the 20 rounds moves the looper clock 1 s and sleeps 50 ms. That gives 20 s of
		// scheduled time and at least 1 s of real time for background threads.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(50);
		}
	}
}
