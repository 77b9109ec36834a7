/*
 * Fetches the next page of a channel for the list footer. The footer's progress bar and text show
 * while the load-more button is hidden, and a toast reports when a page adds nothing.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Load more: the page after the rows stored for the channel (pages of 20), with the foot's
 * progress bar and text in place of its button.
 */
public class Loadfromsql1 extends Datafromnet1 {
	private TextView foot_text;

	public Loadfromsql1(String titleid, String database, Activity activity, MyListView list, ProgressBar foot_progressbar, Button foot_loadmore,
			TextView foot_text, Button toprefreshbutton, SimpleCursorAdapter adapter, Cursor cursor, String newstype) {
		// The page is derived from the cursor's row count: 45 rows gives 45 / 20 + 1 = 3, 40 rows
		// also gives 3, and an empty channel gives page 1.
		this(newslist(newstype, titleid, "20", cursor.getCount() / 20 + 1), newstype, titleid, database, activity, foot_progressbar,
				foot_loadmore, foot_text, adapter, cursor);
	}

	protected Loadfromsql1(String url, String newstype, String titleid, String database, Activity activity, ProgressBar foot_progressbar,
			Button foot_loadmore, TextView foot_text, SimpleCursorAdapter adapter, Cursor cursor) {
		super(url, newstype, titleid, database, activity, adapter, cursor, foot_progressbar, foot_loadmore);
		this.foot_text = foot_text;
	}

	@Override
	protected void show(boolean working) {
		super.show(working);
		foot_text.setText("正在加载…");
		foot_text.setVisibility(working ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void done(int added) {
		// Only 0 shows this toast; -1 has already had the base class's network-failure toast.
		if (added == 0) {
			Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
		}
	}
}
