/*
 * Shows a web page list in a WebView, built from an id taken from the stored "tzm" preference, and
 * starts a Getweb task with that URL and the screen's views. The Home button and the Back key
 * share one rule: on the starting list URL they close the activity. On any other page they step
 * back one page in the WebView history and set the screen to portrait.
 */
package net.sydanix.mdj_public_xhs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.utils.Getweb;

public class App extends Activity {
	private WebView webview;
	private String titleid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app);
		
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);	
		webview.setHorizontalScrollBarEnabled(false);//水平不显示  
	    webview.setVerticalScrollBarEnabled(false); //垂直不显示  
		webview.setBackgroundColor(Color.TRANSPARENT);	
		
		TextView content= (TextView)findViewById(R.id.content);	
		ProgressBar contentfresh= (ProgressBar)findViewById(R.id.contentfresh);	
		Button refresh=(Button)findViewById(R.id.refresh);	
		SharedPreferences get_tzm=getSharedPreferences("Mdj_pub", MODE_PRIVATE);
		String gettitles=get_tzm.getString("tzm", "");
		String[] titlezu=gettitles.split("%");
		// The id is the thirteenth "#"-separated field (index 12) of the first "%"-separated
		// segment of "tzm". For example, "f0#f1#…#f12%rest" gives "f12". A stored value with fewer
		// than 13 fields in its first segment throws here.
		titleid=titlezu[0].split("#")[12];
		// Final so the Home listener can capture it; the string must match the one rebuilt in
		// onKeyDown exactly.
		final String url="http://www.newsportal.example/android/piclist/?id="+titleid;
		Getweb getweb = new Getweb(url,App.this,webview,contentfresh,content,refresh);
		getweb.execute(); 
		Button home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener(){				
			@Override
			public void onClick(View v) {
				// An exact string match on the current page decides between leaving the screen and
				// navigating back.
				if(webview.getUrl().equals(url)){
					finish();
				}
				else{
					webview.goBack();
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}							
			}
		});
		refresh.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				webview.reload();
				
			}
			
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Rebuilds the same URL from titleid because the local url from onCreate is out of
			// scope here.
			if(webview.getUrl().equals("http://www.newsportal.example/android/piclist/?id="+titleid)){
				finish();
			}
			else{
				webview.goBack();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		// Only Back is handled here; other keys keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
