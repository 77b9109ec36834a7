/*
 * Downloads page 1 of a ws channel and shows the progress bar while busy. The caller's newstype is
 * stored with each item, unlike LoadmoreWS, which always stores 77.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * The first download of a ws channel of the site: page 1.
 */
public class Datafromws extends Datafromnet1 {
	public Datafromws(String siteid, String titleid, String database, Activity activity, MyListView list, ProgressBar progressbar,
			Button toprefreshbutton, String newstype, SimpleCursorAdapter adapter, Cursor cursor) {
		super(ws(siteid, titleid, 1), newstype, titleid, database, activity, adapter, cursor, progressbar, null);
	}
}
