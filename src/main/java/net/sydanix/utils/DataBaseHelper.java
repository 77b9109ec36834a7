/*
 * Opens a SQLite database whose only table shares its name, and offers newest-first queries on it.
 * The constructor fixes the table name, so one helper instance always works on one table.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Each database (title, ws, sc, adpic) holds one table of its own name with the same columns.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private String table;

	public DataBaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		table = name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when the database file does not exist yet; every table gets all the
		// columns even if a caller fills only some of them.
		db.execSQL("create table " + table + " (_id integer primary key autoincrement, newsid text, newstitle text,"
				+ " newstime text, newstype text, newsmemo text, titleid text, picurl text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 某频道的新闻，新的在前
	public Cursor getList(String titleid) {
		// newstime is a text column, so rows are ordered by string comparison.
		return getReadableDatabase().query(table, null, "titleid=?", new String[] { titleid }, null, null, "newstime desc");
	}

	public Cursor getSerchList() {
		// An empty word makes the pattern %%, which matches every row with a non-null title.
		return getSerchList("");
	}

	// 标题含关键字的新闻，新的在前
	public Cursor getSerchList(String word) {
		return getReadableDatabase().query(table, null, "newstitle like ?", new String[] { "%" + word + "%" }, null, null, "newstime desc");
	}

	public void dellAllDK() {
		getWritableDatabase().delete(table, null, null);
	}

	// 关闭列表的游标和它们的数据库，未建的跳过
	public static void close(Cursor... cursors) {
		for (Cursor cursor : cursors) {
			if (cursor != null) {
				cursor.close();
				((SQLiteCursor) cursor).getDatabase().close();
			}
		}
	}
}
