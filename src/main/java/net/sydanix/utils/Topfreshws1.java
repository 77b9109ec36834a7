/*
 * The same task as Topfreshws, with every argument passed through unchanged, so the page, views
 * and newstype behave identically.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * The top refresh button of a ws channel; it works as Topfreshws does.
 */
public class Topfreshws1 extends Topfreshws {
	public Topfreshws1(String siteid, String newstype, String titleid, String database, Activity activity, ProgressBar toprefresh,
			Button toprefreshbutton, int cpage, SimpleCursorAdapter adapter, Cursor cursor, MyListView list) {
		super(siteid, newstype, titleid, database, activity, toprefresh, toprefreshbutton, cpage, adapter, cursor, list);
	}
}
