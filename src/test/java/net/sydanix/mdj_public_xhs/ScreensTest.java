/*
 * Opens each screen of the app against the portal stub: the main screen's section buttons, each
 * new section's first row, an article with favourites, the ws article, search over stored news and
 * the weather page. Web screens are checked through the base URL of their last
 * loadDataWithBaseURL, and list rows through the username text view, with header views skipped.
 */
package net.sydanix.mdj_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.sydanix.utils.DataBaseHelper;

public class ScreensTest extends PortalTest {
	static final String PORTAL = "http://www.newsportal.example/android/";

	@Test
	public void sectionButtonsOpenTheirScreens() {
		MDJmain main = start(MDJmain.class);
		// ids and screens are parallel: clicking ids[i] must start screens[i], checked in order
		// through next().
		int[] ids = { R.id.but1, R.id.but2, R.id.but3, R.id.but4, R.id.but5, R.id.but6, R.id.download_btn5, R.id.download_btn1,
				R.id.download_btn2, R.id.download_btn3, R.id.templay };
		Class<?>[] screens = { Tab1.class, Tab2.class, Tab3.class, Tab4.class, Xhsfb.class, App.class, Tab5.class, Fav.class,
				Serch.class, Fk.class, Weathermore.class };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
	}

	@Test
	public void newSectionsListTheirFirstChannel() {
		assertEquals("本地要闻第1条", row(list(start(Tab2.class)), 0));
		assertEquals("社会第1条", row(list(start(Tab4.class)), 0));
		assertEquals("新华快讯第1条", row(list(start(Xhsfb.class)), 0));
		assertEquals("县区动态第1条", row(list(start(Tab5.class)), 0));
	}

	@Test
	public void newsShowsTheArticleAndFavouritesKeepIt() {
		// A stored text size of 24 must reach the web view's default font size.
		prefs().edit().putInt("text_size", 24).commit();
		start(Tab3.class);
		News news = start(News.class, article(News.class, "1101", "要闻第1条"));
		assertEquals("要闻第1条", text(news, R.id.newstitle));
		assertEquals("2026-12-15", text(news, R.id.newstime));
		// The article page is loaded as data with the portal's news URL as base.
		assertEquals(PORTAL + "news/?id=1101", page(news));
		assertEquals(24, web(news).getSettings().getDefaultFontSize());
		click(news, R.id.sc);
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

		Fav fav = start(Fav.class);
		ListView list = list(fav);
		// Header and footer views are taken off the adapter count, leaving the one favourite.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("要闻第1条", row(list, 0));
		tap(list, 0);
		Intent opened = next();
		assertEquals(News.class.getName(), opened.getComponent().getClassName());
		assertEquals("1101", opened.getStringExtra("newsid"));
		assertEquals("要闻第1条", opened.getStringExtra("newstitle"));
		click(fav, R.id.delbut);
		// The delete button asks first; confirming empties the sc table.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, new DataBaseHelper(RuntimeEnvironment.getApplication(), "sc", null, 1).getSerchList().getCount());
	}

	@Test
	public void newswsLoadsItsWsPageAtTheDefaultSize() {
		Intent intent = article(Newsws.class, "4101", "网讯第1条").putExtra("titleid", "41");
		Newsws news = start(Newsws.class, intent);
		assertEquals(PORTAL + "ws/news/?id=4101&titleid=41", page(news));
		// With no size stored, the default font size is 20.
		assertEquals(20, web(news).getSettings().getDefaultFontSize());
	}

	@Test
	public void serchFindsStoredNewsAndOpensThem() {
		// Starting Tab3 first stores its first channel's rows, which the search runs over.
		start(Tab3.class);
		Serch serch = start(Serch.class);
		click(serch, R.id.serchbut);
		// An empty keyword toasts and sets no adapter.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertNull(list(serch).getAdapter());
		((EditText) serch.findViewById(R.id.serchtext)).setText(" 第2条 ");
		// The spaces around the keyword are trimmed, and only the stored row whose title holds it,
		// item 2, matches.
		click(serch, R.id.serchbut);
		ListView list = list(serch);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("要闻第2条", row(list, 0));
		tap(list, 0);
		Intent opened = next();
		assertEquals(News.class.getName(), opened.getComponent().getClassName());
		assertEquals("1102", opened.getStringExtra("newsid"));
		assertEquals("要闻第2条", opened.getStringExtra("newstitle"));
		// The opened intent carries the row's newstype, 1 for this channel.
		assertEquals("1", opened.getStringExtra("newstype"));
	}

	@Test
	public void weathermoreShowsTheCityPage() {
		assertEquals(PORTAL + "weather/more/?id=1001", page(start(Weathermore.class)));
	}

	/**
	 * Every article intent gets the same time and newstype 1, so tests set only the id and title.
	 */
	static Intent article(Class<?> screen, String id, String title) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("newsid", id).putExtra("newstitle", title)
				.putExtra("newstime", "2026-12-15").putExtra("newstype", "1");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static WebView web(Activity activity) {
		return (WebView) activity.findViewById(R.id.webview);
	}

	static String page(Activity activity) {
		// These screens load their page as data, so the base URL passed with it is the page
		// address the tests compare.
		return shadowOf(web(activity)).getLastLoadDataWithBaseURL().baseUrl;
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.newslist1);
	}

	static String row(ListView list, int i) {
		// Adapter positions count header views, so row i sits at the header count plus i.
		int at = list.getHeaderViewsCount() + i;
		return ((TextView) list.getAdapter().getView(at, null, list).findViewById(R.id.username)).getText().toString();
	}

	static void tap(ListView list, int i) {
		int at = list.getHeaderViewsCount() + i;
		// The adapter's own item id is passed, as a real tap would give.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
		idle();
	}
}
