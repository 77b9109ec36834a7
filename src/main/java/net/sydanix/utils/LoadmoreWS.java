/*
 * Load-more for ws channels: the caller supplies the page number instead of deriving it from the
 * row count, and every item is stored with newstype 77. The footer display and the empty-page
 * toast come from Loadfromsql1.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load more of a ws channel: page cpage. Ws items are of newstype "77".
 */
public class LoadmoreWS extends Loadfromsql1 {
	public LoadmoreWS(String siteid, String titleid, String database, Activity activity, MyListView list, ProgressBar foot_progressbar,
			Button foot_loadmore, TextView foot_text, Button toprefreshbutton, SimpleCursorAdapter adapter, Cursor cursor, int cpage) {
		super(ws(siteid, titleid, cpage), "77", titleid, database, activity, foot_progressbar, foot_loadmore, foot_text, adapter, cursor);
	}
}
