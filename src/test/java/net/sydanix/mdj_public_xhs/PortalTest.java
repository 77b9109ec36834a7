/*
 * Base of the Robolectric tests. Before each test it makes sure the portal stub runs and the proxy
 * points at it, makes AsyncTasks run on the calling thread, and stores the layout string. The
 * static helpers start activities, run the main looper, read started intents, click views and
 * break the connection.
 */
package net.sydanix.mdj_public_xhs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portal.PortalStub;

/**
 * Runs the app against the portal stub, with the layout that the stub hands out at login stored.
 * AsyncTasks run at once; idle() then runs their onPostExecute.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
	/**
	 * The stub's login answers with this same string, so a fresh login stores exactly this.
	 */
	static final String TZM = "ad1#21#22#23#11#12#13#31#32#33#0#0#p1%s1#41#42#43#51#52#53#61#62#63%1001";

	@Before
	public void portal() throws Exception {
		// The server is created once per JVM; later calls only reset the proxy port, which undoes
		// unreachable() from an earlier test.
		PortalStub.start(0);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		prefs().edit().putString("tzm", TZM).commit();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Mdj_pub", Context.MODE_PRIVATE);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup() takes the activity through create, start and resume; idle() then delivers the
		// results its tasks posted.
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
	}

	static <T extends Activity> T start(Class<T> activity) {
		return start(activity, null);
	}

	// the activity that the app started last
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	// the portal can't be reached: the proxy points at a closed port
	static void unreachable() throws Exception {
		// Binding port 0 and closing the socket gives a port that was just free, so connections
		// through the proxy are refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}
}
