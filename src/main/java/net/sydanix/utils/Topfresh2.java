/*
 * Pull-down refresh of page 1 with a fixed maximum of 20 items. It shows no busy view of its own,
 * since the list header carries the progress text. Topfreshws2 reuses the protected constructor
 * with a ws URL.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;

/**
 * The pull-down refresh: page 1, then the list's refresh completes.
 */
public class Topfresh2 extends Datafromnet1 {
	private MyListView list;

	public Topfresh2(String newstype, String titleid, String database, Activity activity, MyListView list, Button toprefreshbutton,
			SimpleCursorAdapter adapter, Cursor cursor) {
		this(newslist(newstype, titleid, "20", 1), newstype, titleid, database, activity, list, adapter, cursor);
	}

	protected Topfresh2(String url, String newstype, String titleid, String database, Activity activity, MyListView list,
			SimpleCursorAdapter adapter, Cursor cursor) {
		super(url, newstype, titleid, database, activity, adapter, cursor, null, null);
		this.list = list;
	}

	@Override
	protected void done(int added) {
		// This runs on failure too, so the header resets and the list accepts the next pull.
		list.onRefreshComplete();
	}
}
