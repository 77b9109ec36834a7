/*
 * Lists saved favourites from the "sc" database and opens the full item when a row is tapped. A
 * tap looks up the row's stored type by its title. Type "77" opens Newsws with the matching row
 * from "ws". Any other type opens News with the matching row from "title". The activity owns one
 * helper and cursor pair for the list and replaces it on every resume. Each tap opens and closes
 * its own helpers. A confirm dialog clears all favourites.
 */
package net.sydanix.mdj_public_xhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.MyListView;

public class Fav extends Activity{
	private MyListView list1;
	private Button home,del;
	private SimpleCursorAdapter adapter1;
	private DataBaseHelper dbh1;
	private Cursor cursor1;
	/**
	 * Used both as the database name given to DataBaseHelper and as the table name in the tap
	 * query.
	 */
	private String database="sc";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav);
		list1 = (MyListView) findViewById(R.id.newslist1);
	}
	/**
	 * The adapter and listeners are rebuilt on every resume, so the list shows rows changed while
	 * another screen was open; the previous cursor and helper are closed first.
	 */
	@Override
	protected void onResume()  {
		super.onResume();
		home=(Button)findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();					
			}
		}); 
		// dbh1 is null only before the first resume. After that, cursor1 is always set with it, so
		// both can be closed here.
		if (dbh1 != null) {
			cursor1.close();
			dbh1.close();
		}
		dbh1 = new DataBaseHelper(this, database, null, 1);
		cursor1=dbh1.getSerchList();
		// The cursor from getSerchList must supply newstitle and newstime, shown in the row's
		// username and userip views. It also needs the _id column that CursorAdapter requires.
		adapter1=new SimpleCursorAdapter(this, R.layout.user, cursor1, 
		 		new String[]{"newstitle","newstime"},
		 		new int[]{R.id.username,R.id.userip});
		list1.setAdapter(adapter1);
		list1.setVisibility(View.VISIBLE);
		list1.setOnItemClickListener(new newsclick());
		del=(Button)findViewById(R.id.delbut);	
		del.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Fav.this);
				builder.setMessage("确认清空收藏夹吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clears through the same helper that backs the list's cursor.
						dbh1.dellAllDK();
						// The list is hidden, not requeried, until onResume rebuilds it.
						list1.setVisibility(View.INVISIBLE);
						dialog.dismiss();
					}
				});	
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {									
					}
				});
				builder.show();
			}
		});
	}
	/**
	 * The tapped row's displayed title is the only lookup key. When several saved rows share a
	 * title, each query uses whichever row it returns first.
	 */
	class newsclick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			TextView  c = (TextView) view.findViewById(R.id.username);
			String newstitle=c.getText().toString();
			DataBaseHelper dbh = new DataBaseHelper(Fav.this, database, null, 1);
			SQLiteDatabase sq = dbh.getReadableDatabase();
			Cursor cursor=sq.query(database, new String[]{"newstype"}, "newstitle=?", new String[]{newstitle},
					null, null, null, null);cursor.moveToNext();
			String newstype=cursor.getString(cursor.getColumnIndex("newstype"));
			// Only the exact string "77" takes this branch. Everything else, including other
			// numbers, goes to News.
			if(newstype.equals("77")){
				DataBaseHelper dbhws = new DataBaseHelper(Fav.this, "ws", null, 1);
				SQLiteDatabase sqws = dbhws.getReadableDatabase();
				Cursor cursorws = sqws.query("ws", new String[]{"newsid","newstitle","newstime","newstype","newsmemo","titleid"}, "newstitle=?", new String[]{newstitle},
						null, null, null, null);cursorws.moveToNext();	
				Intent intent = new Intent(Fav.this, Newsws.class);
				// With no matching row in "ws", no activity starts, but the cursor and helper are
				// still closed below.
				if (cursorws.isAfterLast() == false) {
					intent.putExtra("newsid", cursorws.getString(cursorws.getColumnIndex("newsid")));
					intent.putExtra("newstitle", cursorws.getString(cursorws.getColumnIndex("newstitle")));
					intent.putExtra("newstime", cursorws.getString(cursorws.getColumnIndex("newstime")));
					intent.putExtra("newstype", cursorws.getString(cursorws.getColumnIndex("newstype")));
					intent.putExtra("newsmemo", cursorws.getString(cursorws.getColumnIndex("newsmemo")));
					intent.putExtra("titleid", cursorws.getString(cursorws.getColumnIndex("titleid")));
					// The "ws" path alone also passes titleid. Both paths pass the source database
					// name.
					intent.putExtra("database", "ws");
					startActivity(intent);
				} 	
				cursorws.close();
				if (dbhws != null) {
					dbhws.close();
					sqws.close();}
			}
			else{
				// Same lookup against the "title" database and table, without titleid.
				DataBaseHelper dbhnews = new DataBaseHelper(Fav.this, "title", null, 1);
				SQLiteDatabase sqnews = dbhnews.getReadableDatabase();
				Cursor cursornews = sqnews.query("title", new String[]{"newsid","newstitle","newstime","newstype","newsmemo"}, "newstitle=?", new String[]{newstitle},
						null, null, null, null);cursornews.moveToNext();
				Intent intent = new Intent(Fav.this, News.class);
				if (cursornews.isAfterLast() == false) {
					intent.putExtra("newsid", cursornews.getString(cursornews.getColumnIndex("newsid")));
					intent.putExtra("newstitle", cursornews.getString(cursornews.getColumnIndex("newstitle")));
					intent.putExtra("newstime", cursornews.getString(cursornews.getColumnIndex("newstime")));
					intent.putExtra("newstype", cursornews.getString(cursornews.getColumnIndex("newstype")));
					intent.putExtra("newsmemo", cursornews.getString(cursornews.getColumnIndex("newsmemo")));
					intent.putExtra("database", "title");
					startActivity(intent);
				}	
				cursornews.close();
				if (dbhnews != null) {
					dbhnews.close();
					sqnews.close();
				}
			}
			// The "sc" lookup cursor is closed only after the branch has finished using newstype.
			cursor.close();
			if (dbh != null) {
				dbh.close();
				sq.close();}
		}
	}	
}
