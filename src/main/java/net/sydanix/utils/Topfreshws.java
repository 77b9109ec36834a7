/*
 * Downloads the given page of a ws channel through Datafromnet1, with the spinner as the busy view
 * and the top button as the idle view. The caller's newstype is stored on each item.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * Refreshes page cpage of a ws channel, with the toprefresh spinner in the top button's place.
 */
public class Topfreshws extends Datafromnet1 {
	public Topfreshws(String siteid, String newstype, String titleid, String database, Activity activity, ProgressBar toprefresh,
			Button toprefreshbutton, int cpage, SimpleCursorAdapter adapter, Cursor cursor, MyListView list) {
		super(ws(siteid, titleid, cpage), newstype, titleid, database, activity, adapter, cursor, toprefresh, toprefreshbutton);
	}
}
