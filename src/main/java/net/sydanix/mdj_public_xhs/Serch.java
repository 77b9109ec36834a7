/*
 * Searches the title database for a typed keyword and lists the matches; tapping a match opens
 * News with that row's columns as extras. Each search replaces the list's adapter with one over a
 * new cursor.
 */
package net.sydanix.mdj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import net.sydanix.utils.DataBaseHelper;

/**
 * Finds the stored news (table title) whose titles hold a word.
 */
public class Serch extends Activity {
	private EditText serchtext;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serch);
		serchtext = (EditText) findViewById(R.id.serchtext);
		list = (ListView) findViewById(R.id.newslist1);
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.serchbut).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String word = serchtext.getText().toString().trim();
				// The word is trimmed first, so input of only spaces counts as empty and runs no
				// query.
				if (word.length() == 0) {
					Toast.makeText(Serch.this, "请输入关键字", Toast.LENGTH_SHORT).show();
					return;
				}
				// The query selects all columns, which includes the _id column that
				// SimpleCursorAdapter requires.
				Cursor cursor = new DataBaseHelper(Serch.this, "title", null, 1).getSerchList(word);
				list.setAdapter(new SimpleCursorAdapter(Serch.this, R.layout.user, cursor, new String[] { "newstitle", "newstime" },
						new int[] { R.id.username, R.id.userip }));
			}
		});
		// 与新闻列表一样打开 News
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For a cursor adapter the item is the shared cursor moved to the tapped row, so
				// the reads below take that row's values.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				Intent intent = new Intent(Serch.this, News.class);
				for (String column : new String[] { "newsid", "newstitle", "newstime", "newstype", "newsmemo" }) {
					intent.putExtra(column, cursor.getString(cursor.getColumnIndex(column)));
				}
				intent.putExtra("database", "title");
				startActivity(intent);
			}
		});
	}
}
