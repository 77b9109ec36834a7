/*
 * Fetches a page off the main thread and hands its HTML to a WebView, showing a spinner meanwhile,
 * and an error text with a refresh button if the fetch fails. The static load, get and encode
 * helpers hold the HTTP and URL-encoding used by every other network task, all of which signal
 * failure with null.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Loads a portal page in the background and shows it in the WebView. Off Wi-Fi, with 2G/3G节省流量
 * on (gprs 1, the default), the page's network images are blocked. The static methods are the
 * plain GET that the other tasks use too.
 */
public class Getweb extends AsyncTask<Void, Void, String> {
	public static final String PORTAL = "http://www.newsportal.example/android/";
	private String url;
	private Activity activity;
	private WebView webview;
	private ProgressBar contentfresh;
	private TextView content;
	private Button refresh;

	public Getweb(String url, Activity activity, WebView webview, ProgressBar contentfresh, TextView content, Button refresh) {
		this.url = url;
		this.activity = activity;
		this.webview = webview;
		this.contentfresh = contentfresh;
		this.content = content;
		this.refresh = refresh;
	}

	/**
	 * The body of a GET, or null when the portal can't be reached or answers other than 200.
	 */
	public static byte[] load(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 10 seconds, so a stalled connect or read ends in the catch and
			// returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String get(String url) {
		byte[] body = load(url);
		// Bodies are always decoded as UTF-8, whatever charset the response declares.
		return body == null ? null : new String(body, java.nio.charset.StandardCharsets.UTF_8);
	}

	// 参数值按UTF-8编码，null按空串
	public static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not expected to run.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onPreExecute() {
		contentfresh.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
	}

	@Override
	protected String doInBackground(Void... params) {
		return get(url);
	}

	@Override
	protected void onPostExecute(String html) {
		contentfresh.setVisibility(View.GONE);
		if (html == null) {
			content.setText("网络连接失败");
			content.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.VISIBLE);
			html = "";// 空页也记下地址，返回键和主页键据此离开
		}
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network, info is null, which counts as not Wi-Fi.
		boolean wifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
		int gprs = activity.getSharedPreferences("Mdj_pub", Context.MODE_PRIVATE).getInt("gprs", 1);
		// Images are blocked only when saving is on and the device is not on Wi-Fi. gprs 1 on
		// mobile data blocks them; gprs 1 on Wi-Fi, or gprs 0 on any network, loads them.
		webview.getSettings().setBlockNetworkImage(gprs == 1 && !wifi);
		// Using url as both the base and the history URL lets the page's relative links resolve
		// against the portal page that was fetched.
		webview.loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
	}
}
