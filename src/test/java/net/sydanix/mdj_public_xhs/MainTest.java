/*
 * Checks login on Main. With cleared preferences it fetches and stores the layout string and hands
 * over to MDJmain; on a failed connection it toasts, stores nothing and stays open. The first test
 * also prints every visible text of the main screen.
 */
package net.sydanix.mdj_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends PortalTest {
	@Test
	public void loginStoresTheLayoutAndOpensMDJmain() {
		prefs().edit().clear().commit();
		Main main = start(Main.class);
		// Preferences were cleared first, so an equal value can only come from the login reply.
		assertEquals(TZM, prefs().getString("tzm", ""));
		Intent intent = next();
		assertEquals(MDJmain.class.getName(), intent.getComponent().getClassName());
		assertTrue(main.isFinishing());
		// README's start command: what the main screen shows
		StringBuilder shown = new StringBuilder();
		texts(start(MDJmain.class, intent).getWindow().getDecorView(), shown);
		System.out.println("MDJmain shows:" + shown);
	}

	@Test
	public void loginFailsWhenThePortalCantBeReached() throws Exception {
		prefs().edit().clear().commit();
		unreachable();
		Main main = start(Main.class);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().contains("tzm"));
		assertNull(next());
		assertFalse(main.isFinishing());
	}

	private static void texts(View view, StringBuilder shown) {
		// isShown() skips texts inside hidden views; the walk is depth first in child order.
		if (view instanceof TextView && view.isShown()) {
			shown.append(" [").append(((TextView) view).getText()).append(']');
		}
		// The condition re-tests instanceof, so a leaf view ends the loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), shown);
		}
	}
}
