/*
 * Background fetch-and-store shared by the list refresh tasks. onPreExecute shows the busy view;
 * doInBackground downloads the list and inserts new rows on its own database connection;
 * onPostExecute restores the views, requeries the caller's cursor and then calls done(), the hook
 * that subclasses override. Subclasses choose the URL and the busy and idle views through the
 * protected constructor.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Reads one page of a channel from the portal, adds the items not stored yet (same newsid and
 * titleid) to the database, then requeries the screen's cursor. The subclasses differ in the page
 * they read and in what shows the work: busy is shown and idle hidden meanwhile.
 */
public class Datafromnet1 extends AsyncTask<Void, Void, Integer> {
	protected Activity activity;
	private String url, newstype, titleid, database;
	private SimpleCursorAdapter adapter;
	private Cursor cursor;
	private View busy, idle;

	public Datafromnet1(String newstype, String titleid, String database, Activity activity, MyListView list, ProgressBar progressbar,
			Button toprefreshbutton, String maxnet, SimpleCursorAdapter adapter, Cursor cursor) {
		// Reads page 1, with the progress bar as the busy view and no idle view.
		this(newslist(newstype, titleid, maxnet, 1), newstype, titleid, database, activity, adapter, cursor, progressbar, null);
	}

	protected Datafromnet1(String url, String newstype, String titleid, String database, Activity activity, SimpleCursorAdapter adapter,
			Cursor cursor, View busy, View idle) {
		this.url = url;
		this.newstype = newstype;
		this.titleid = titleid;
		this.database = database;
		this.activity = activity;
		this.adapter = adapter;
		this.cursor = cursor;
		this.busy = busy;
		this.idle = idle;
	}

	protected static String newslist(String newstype, String titleid, String maxnet, int page) {
		// maxnet goes into the query string as given, without encoding; page numbers start at 1.
		return Getweb.PORTAL + "newslist/?type=" + Getweb.encode(newstype) + "&id=" + Getweb.encode(titleid) + "&max=" + maxnet + "&page=" + page;
	}

	protected static String ws(String siteid, String titleid, int page) {
		return Getweb.PORTAL + "ws/?siteid=" + Getweb.encode(siteid) + "&id=" + Getweb.encode(titleid) + "&page=" + page;
	}

	protected void show(boolean working) {
		if (busy != null) {
			busy.setVisibility(working ? View.VISIBLE : View.GONE);
		}
		if (idle != null) {
			idle.setVisibility(working ? View.GONE : View.VISIBLE);
		}
	}

	// 收尾，added 为新增条数，-1 为网络失败
	protected void done(int added) {
	}

	@Override
	protected void onPreExecute() {
		show(true);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		String list = Getweb.get(url);
		// An unreachable portal returns -1, which onPostExecute treats as failure; an empty body
		// instead gives 0 rows added.
		if (list == null) {
			return -1;
		}
		int added = 0;
		DataBaseHelper dbh = new DataBaseHelper(activity, database, null, 1);
		SQLiteDatabase sq = dbh.getWritableDatabase();
		// 每行一条：newsid#newstitle#newstime#newsmemo
		for (String line : list.split("\n")) {
			String[] f = line.trim().split("#");
			// A line with fewer than four fields is skipped. Because split drops trailing empty
			// strings, "9#t#x#" gives three fields and is skipped too. This count finds a row
			// already present, including one inserted earlier in the same run.
			if (f.length < 4 || DatabaseUtils.queryNumEntries(sq, database, "newsid=? and titleid=?", new String[] { f[0], titleid }) > 0) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("newsid", f[0]);
			values.put("newstitle", f[1]);
			values.put("newstime", f[2]);
			values.put("newsmemo", f[3]);
			values.put("newstype", newstype);
			values.put("titleid", titleid);
			sq.insert(database, null, values);
			added++;
		}
		dbh.close();
		return added;
	}

	@Override
	protected void onPostExecute(Integer added) {
		// The views are restored before the result is checked, so they reset on failure too;
		// done() also runs with -1.
		show(false);
		if (added < 0) {
			Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
		} else {
			cursor.requery();
			adapter.notifyDataSetChanged();
		}
		done(added);
	}
}
