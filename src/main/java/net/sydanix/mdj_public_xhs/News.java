/*
 * Displays one news item: the title and time come from the launching Intent's extras, and a Getweb
 * task fetches the article HTML into the WebView. load() builds that task from url(), so a
 * subclass that overrides url() changes the page fetched both by the first load and by the refresh
 * button. The favourite button copies the same extras into the sc database.
 */
package net.sydanix.mdj_public_xhs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.Getweb;

/**
 * Shows an item's title, time and article page, at the text size stored by 正文字体大小, and adds
 * the item to the favourites (table sc).
 */
public class News extends Activity {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		final Intent intent = getIntent();
		((TextView) findViewById(R.id.newstitle)).setText(intent.getStringExtra("newstitle"));
		((TextView) findViewById(R.id.newstime)).setText(intent.getStringExtra("newstime"));
		webview = (WebView) findViewById(R.id.webview);
		// The default of 20 is the middle setting in IntToStrong's mapping. The value is read only
		// once here, so a change of size takes effect the next time this screen opens.
		webview.getSettings().setDefaultFontSize(getSharedPreferences("Mdj_pub", MODE_PRIVATE).getInt("text_size", 20));
		load();
		findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				load();
			}
		});
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.sc).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap inserts a fresh row without looking for an existing one, so tapping
				// twice stores the item twice.
				DataBaseHelper dbh = new DataBaseHelper(News.this, "sc", null, 1);
				ContentValues values = new ContentValues();
				values.put("newsid", intent.getStringExtra("newsid"));
				values.put("newstitle", intent.getStringExtra("newstitle"));
				values.put("newstime", intent.getStringExtra("newstime"));
				values.put("newstype", intent.getStringExtra("newstype"));
				dbh.getWritableDatabase().insert("sc", null, values);
				dbh.close();
				Toast.makeText(News.this, "已收藏", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void load() {
		new Getweb(url(), this, webview, (ProgressBar) findViewById(R.id.contentfresh), (TextView) findViewById(R.id.content),
				(Button) findViewById(R.id.refresh)).execute();
	}

	// 文章页地址
	protected String url() {
		return Getweb.PORTAL + "news/?id=" + Getweb.encode(getIntent().getStringExtra("newsid"));
	}
}
