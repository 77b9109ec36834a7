/*
 * Drives the news list screens through the portal stub: filling the first page, paging with load
 * more to the end, switching channels, refreshing by button, pull and restart, and failure toasts.
 * Counts come from MyListView.getCount(), which includes two non-item views, since an empty list
 * counts 2. Stored rows are read straight from the SQLite table named like its database through
 * DataBaseHelper.
 */
package net.sydanix.mdj_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.MotionEvent;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.MyListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

public class ListTest extends PortalTest {
	@Test
	public void tab3FillsChannelsLoadsMoreAndOpensNews() {
		Intent intent = fillsLoadsMoreAndOpens(Tab3.class, R.id.layout2, R.id.newslist2, "title", "1", 1);
		assertEquals(News.class.getName(), intent.getComponent().getClassName());
		assertEquals("1201", intent.getStringExtra("newsid"));
		assertEquals("时政第1条", intent.getStringExtra("newstitle"));
		assertEquals("title", intent.getStringExtra("database"));
	}

	@Test
	public void tab1FillsChannelsLoadsMoreAndOpensNewsws() {
		Intent intent = fillsLoadsMoreAndOpens(Tab1.class, R.id.layout3, R.id.newslist3, "ws", "77", 2);
		assertEquals(Newsws.class.getName(), intent.getComponent().getClassName());
		assertEquals("4302", intent.getStringExtra("newsid"));
		assertEquals("43", intent.getStringExtra("titleid"));
		assertEquals("ws", intent.getStringExtra("database"));
	}

	// the first channel fills and loads its next pages, also after a switch to another channel and back, then no more; the
	// chosen channel fills; an item opens
	private static Intent fillsLoadsMoreAndOpens(Class<? extends Activity> screen, int bar, int barList, String db, String newstype,
			int position) {
		Activity tab = start(screen);
		MyListView list = list(tab, R.id.newslist1);
		// 22 is 20 rows plus the two extra views; each load more adds a page of 20 until the
		// channel runs out after 45 rows.
		assertEquals(22, list.getCount());
		click(tab, R.id.foot_loadmore);
		assertEquals(42, list.getCount());
		// Switching to another channel and back must keep the paging state, so the next load more
		// brings the last five rows, not page 2 again.
		click(tab, bar);
		click(tab, R.id.layout1);
		click(tab, R.id.foot_loadmore);
		assertEquals(47, list.getCount());
		assertNull(ShadowToast.getTextOfLatestToast());
		click(tab, R.id.foot_loadmore);
		// Past the last page the count stays at 47 and a toast says there is no more.
		assertEquals(47, list.getCount());
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		click(tab, bar);
		list = list(tab, barList);
		assertEquals(5, list.getCount());
		assertEquals(48, rows(db, "newstype=?", newstype));
		// Positions include one leading header: Tab3's 1 opens item 1201, row 1 of channel 12, and
		// Tab1's 2 opens 4302, the second row.
		return tap(list, position);
	}

	@Test
	public void refreshesBringBackLostItems() {
		refreshes(Tab3.class, "title", "1103");
		refreshes(Tab1.class, "ws", "4103");
	}

	private static void refreshes(Class<? extends Activity> screen, String db, String newsid) {
		Activity tab = start(screen);
		// Each of the three ways back, the top button, a pull and a fresh start, must restore the
		// deleted row; the table then holds 20 rows, one page.
		lose(db, newsid);
		click(tab, R.id.toprefreshbutton);
		assertEquals(1, rows(db, "newsid=?", newsid));
		lose(db, newsid);
		pull(list(tab, R.id.newslist1), 101);
		assertEquals(1, rows(db, "newsid=?", newsid));
		lose(db, newsid);
		start(screen);
		assertEquals(1, rows(db, "newsid=?", newsid));
		assertEquals(20, rows(db, null));
	}

	@Test
	public void failedDownloadsToastAndPullWorksAgain() throws Exception {
		unreachable();
		Tab3 tab = start(Tab3.class);
		MyListView list = list(tab, R.id.newslist1);
		assertEquals(2, list.getCount());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		pull(list, 150);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		// start(0) reuses the running stub and only points the proxy port back at it, undoing
		// unreachable().
		PortalStub.start(0);
		// A drag of 100 does not trigger a refresh while 150 does; refreshes() shows that 101
		// already does.
		pull(list, 100);
		assertEquals(2, list.getCount());
		pull(list, 150);
		assertEquals(22, list.getCount());
		unreachable();
		ShadowToast.reset();
		click(tab, R.id.foot_loadmore);
		assertEquals(22, list.getCount());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}

	private static MyListView list(Activity activity, int id) {
		return (MyListView) activity.findViewById(id);
	}

	private static Intent tap(MyListView list, int position) {
		// getView builds a fresh row view for the click, so the position alone decides which item
		// opens; next() then returns the started activity's intent.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return next();
	}

	private static void pull(MyListView list, int dy) {
		// Only a down at y 5 and an up at y 5 + dy are sent, with no move events; idle() then
		// delivers the download's result.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5 + dy, 0));
		idle();
	}

	private static DataBaseHelper helper(String db) {
		return new DataBaseHelper(RuntimeEnvironment.getApplication(), db, null, 1);
	}

	private static void lose(String db, String newsid) {
		DataBaseHelper dbh = helper(db);
		dbh.getWritableDatabase().delete(db, "newsid=?", new String[] { newsid });
		dbh.close();
	}

	/**
	 * A null where counts every row; args is then an empty array.
	 */
	private static long rows(String db, String where, String... args) {
		DataBaseHelper dbh = helper(db);
		long n = DatabaseUtils.queryNumEntries(dbh.getReadableDatabase(), db, where, args);
		dbh.close();
		return n;
	}
}
