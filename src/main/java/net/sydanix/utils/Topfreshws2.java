/*
 * Reads page cpage of a ws channel through Topfresh2's protected constructor. No busy view is
 * shown, and the list's refresh is completed when the task ends, even on failure.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * The pull-down refresh of a ws channel: page cpage, then the list's refresh completes.
 */
public class Topfreshws2 extends Topfresh2 {
	public Topfreshws2(String siteid, String newstype, String titleid, String database, Activity activity, ProgressBar toprefresh,
			Button toprefreshbutton, int cpage, SimpleCursorAdapter adapter, Cursor cursor, MyListView list) {
		super(ws(siteid, titleid, cpage), newstype, titleid, database, activity, list, adapter, cursor);
	}
}
