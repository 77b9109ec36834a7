/*
 * Sends the device, location and network details as one encoded GET. On any reply it stores the
 * reply as the section layout and moves on to the main screen. On failure only a toast appears and
 * the launch screen stays, so the user can retry.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import net.sydanix.mdj_public_xhs.MDJmain;

/**
 * Logs in with the device details. The portal answers with the section layout, which is kept
 * under "tzm"; then MDJmain opens and the launch screen ends.
 */
public class Loginformnet extends AsyncTask<Void, Void, String> {
	private String url;
	private Activity activity;
	private ProgressBar loginpro;

	public Loginformnet(String sjh, String imei, String model, String release, String versionName, String tzm, Activity activity,
			ProgressBar loginpro, String imsi, String latitude, String longitude, String fbl, String brand, String nettype) {
		this.activity = activity;
		this.loginpro = loginpro;
		url = Getweb.PORTAL + "login/?sjh=" + Getweb.encode(sjh) + "&imei=" + Getweb.encode(imei) + "&model=" + Getweb.encode(model)
				+ "&release=" + Getweb.encode(release) + "&version=" + Getweb.encode(versionName) + "&tzm=" + Getweb.encode(tzm)
				+ "&imsi=" + Getweb.encode(imsi) + "&lat=" + Getweb.encode(latitude) + "&lng=" + Getweb.encode(longitude)
				+ "&fbl=" + Getweb.encode(fbl) + "&brand=" + Getweb.encode(brand) + "&nettype=" + Getweb.encode(nettype);
	}

	@Override
	protected void onPreExecute() {
		loginpro.setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(Void... params) {
		return Getweb.get(url);
	}

	@Override
	protected void onPostExecute(String tzm) {
		loginpro.setVisibility(View.GONE);
		if (tzm == null) {
			Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// commit writes synchronously, so the value is in place before MDJmain starts and reads
		// it. Any non-null reply, even an empty one, is stored and accepted.
		activity.getSharedPreferences("Mdj_pub", Context.MODE_PRIVATE).edit().putString("tzm", tzm.trim()).commit();
		activity.startActivity(new Intent(activity, MDJmain.class));
		// Finishing the launch screen keeps it out of the back stack.
		activity.finish();
	}
}
