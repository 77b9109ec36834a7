/*
 * Downloads page 1 with maxnet items, showing the toprefresh spinner and hiding the button while
 * busy. Datafromnet1.show swaps them back after the task, on failure too, and Topfresh3 reuses
 * this task unchanged.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * The top refresh button: page 1, with the toprefresh spinner in the button's place.
 */
public class Topfresh1 extends Datafromnet1 {
	public Topfresh1(String newstype, String titleid, String database, Activity activity, ProgressBar toprefresh, Button toprefreshbutton,
			String maxnet, SimpleCursorAdapter adapter, Cursor cursor) {
		super(newslist(newstype, titleid, maxnet, 1), newstype, titleid, database, activity, adapter, cursor, toprefresh, toprefreshbutton);
	}
}
