/*
 * The same task as Topfresh1, with the same page, spinner and button; only the class differs.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * The refresh on entering a channel that has rows; it works as the top button does.
 */
public class Topfresh3 extends Topfresh1 {
	public Topfresh3(String newstype, String titleid, String database, Activity activity, ProgressBar toprefresh, Button toprefreshbutton,
			String maxnet, SimpleCursorAdapter adapter, Cursor cursor) {
		super(newstype, titleid, database, activity, toprefresh, toprefreshbutton, maxnet, adapter, cursor);
	}
}
