/*
 * Shows the portal's multi-day weather page for a city code read from the stored tzm string, which
 * Getweb loads once into the WebView.
 */
package net.sydanix.mdj_public_xhs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.utils.Getweb;

/**
 * The coming days' weather of the city in tzm's group 2, as the portal's page.
 */
public class Weathermore extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app);
		final WebView webview = (WebView) findViewById(R.id.webview);
		// Group 2 is the third field after splitting on % the string that Loginformnet saved under
		// tzm.
		String cityno = getSharedPreferences("Mdj_pub", MODE_PRIVATE).getString("tzm", "").split("%")[2];
		new Getweb(Getweb.PORTAL + "weather/more/?id=" + Getweb.encode(cityno), this, webview, (ProgressBar) findViewById(R.id.contentfresh),
				(TextView) findViewById(R.id.content), (Button) findViewById(R.id.refresh)).execute();
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Refresh reloads the WebView directly instead of running a new Getweb task as
				// News does.
				webview.reload();
			}
		});
	}
}
