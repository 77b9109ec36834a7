/*
 * Covers the screens that talk to the portal stub: the update offer, ad pictures saved to storage
 * and the carousel that opens their news, the weather line, feedback validation and sending, the
 * picture list web page with its failure text, and image blocking by connection type. Every start
 * of MDJmain runs its update, ad and weather downloads, and start() has run idle() so their
 * results are in place before the assertions.
 */
package net.sydanix.mdj_public_xhs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.UpdateManager;
import portal.PortalStub;

public class NetworkTest extends PortalTest {
	@Test
	public void updateCheckOffersTheNewerApkOrSaysUpToDate() {
		MDJmain main = start(MDJmain.class);
		// Starting MDJmain checked for updates; the stub's version name differs from the installed
		// one, so the offer dialog is the latest.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent = next();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.newsportal.example/android/apk/mdj-2.0.apk", intent.getDataString());
		// For id 2 the stub's version name equals the installed one, so only the toast shows.
		new UpdateManager(main, 2).checkUpdate();
		idle();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adsAreSavedAndTheCarouselOpensTheirNews() throws Exception {
		start(MDJmain.class);
		File dir = new File(Environment.getExternalStorageDirectory(), "Mdjpubad");
		for (String pic : new String[] { "ad1.png", "ad2.png" }) {
			// The saved pictures must be byte-identical to the files the stub serves.
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/portal/" + pic)), Files.readAllBytes(new File(dir, pic).toPath()));
		}
		// Ordering by _id gives insertion order, which follows the ad list.
		Cursor c = new DataBaseHelper(RuntimeEnvironment.getApplication(), "adpic", null, 1).getReadableDatabase()
				.rawQuery("select newsid,newstitle,newstime,picurl from adpic order by _id", null);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			rows.append(c.getString(0)).append('#').append(c.getString(1)).append('#').append(c.getString(2)).append('#').append(c.getString(3)).append('\n');
		}
		// Each item's time is the stub's base time minus 7 minutes per item number, so item 1
		// shows 11:53 and item 2 shows 11:46.
		assertEquals("1101#要闻第1条#2026-12-15 11:53#ad1.png\n1102#要闻第2条#2026-12-15 11:46#ad2.png\n", rows.toString());
		ViewPager pager = (ViewPager) start(MDJmain.class).findViewById(R.id.vp);
		// page 0 is the child laid out at the pager's left edge
		View first = null;
		// Child order need not be page order, so the page at left 0 is found by position.
		for (int i = 0; i < pager.getChildCount(); i++) {
			first = pager.getChildAt(i).getLeft() == 0 ? pager.getChildAt(i) : first;
		}
		// -1 means the drawable was not made from a resource id, so the page shows a decoded
		// picture, not a drawable resource.
		assertEquals(-1, shadowOf(((ImageView) first).getDrawable()).getCreatedFromResId());
		first.performClick();
		Intent intent = next();
		assertEquals(News.class.getName(), intent.getComponent().getClassName());
		assertEquals("1101", intent.getStringExtra("newsid"));
		assertEquals("要闻第1条", intent.getStringExtra("newstitle"));
	}

	@Test
	public void weatherShowsTodayAndItsIcon() {
		MDJmain main = start(MDJmain.class);
		assertEquals("晴 -18℃~-6℃", ((TextView) main.findViewById(R.id.temptext)).getText().toString());
		assertEquals(R.drawable.tq_qing, shadowOf(((ImageView) main.findViewById(R.id.temppic)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void feedbackChecksItsFieldsAndIsSent() {
		Fk fk = start(Fk.class);
		EditText sjh = fk.findViewById(R.id.sjh), text = fk.findViewById(R.id.edit1);
		// A ten-digit number is refused with the phone toast even though the text is filled; an
		// eleven-digit one passes.
		sjh.setText("2380000000");
		text.setText("路灯坏了");
		click(fk, R.id.tj);
		assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
		sjh.setText("13800000000");
		text.setText("");
		click(fk, R.id.tj);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		text.setText("路灯坏了");
		click(fk, R.id.tj);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// A successful send clears the text field.
		assertEquals("", text.getText().toString());
		String sent = PortalStub.feedback.get(PortalStub.feedback.size() - 1);
		// The stub records feedback as sjh#imei#content#khd, so the check pins the phone, the text
		// and the client tag and ignores the imei.
		assertTrue(sent, sent.startsWith("13800000000#") && sent.endsWith("#路灯坏了#mdj"));
	}

	@Test
	public void pictureListLoadsAndHomeLeavesIt() {
		App app = start(App.class);
		WebView web = app.findViewById(R.id.webview);
		String url = "http://www.newsportal.example/android/piclist/?id=p1";
		assertEquals(url, web.getUrl());
		// The page is loaded as data with the list URL as base, so the relative image path
		// resolves against the portal.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<p>雪乡</p><img src=\"/android/adpic/ad1.png\">"));
		click(app, R.id.home);
		assertTrue(app.isFinishing());
	}

	@Test
	public void pictureListFailsAndBackLeavesIt() throws Exception {
		unreachable();
		App app = start(App.class);
		// On failure no page loads, and the content text view shows the network error.
		assertEquals("网络连接失败", ((TextView) app.findViewById(R.id.content)).getText().toString());
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(app.isFinishing());
	}

	@Test
	public void imagesAreBlockedOnlyOnMobileWithSaving() {
		// With no gprs value stored, mobile blocks images; wifi never does here, and gprs 0 turns
		// blocking off on mobile too.
		assertTrue(blocked(ConnectivityManager.TYPE_MOBILE));
		assertFalse(blocked(ConnectivityManager.TYPE_WIFI));
		prefs().edit().putInt("gprs", 0).commit();
		assertFalse(blocked(ConnectivityManager.TYPE_MOBILE));
	}

	private static boolean blocked(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each call changes the shadowed active network's type and then starts a new App, which
		// reads it when setting up its page.
		shadowOf(cm.getActiveNetworkInfo()).setConnectionType(type);
		return ((WebView) start(App.class).findViewById(R.id.webview)).getSettings().getBlockNetworkImage();
	}
}
