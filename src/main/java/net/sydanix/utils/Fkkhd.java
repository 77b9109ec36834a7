/*
 * Submits the feedback text with the phone number, IMEI and client field as encoded query
 * parameters of one GET. Both buttons stay disabled while it runs, so a second submission can't
 * start, and the result is judged only on the reply text.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Sends a feedback to the portal, which answers "ok" once it has kept it.
 */
public class Fkkhd extends AsyncTask<Void, Void, String> {
	private String url;
	private Activity activity;
	private EditText edittext;
	private Button tjb, fhb;
	private ProgressBar fkpro;

	public Fkkhd(String sjh, String imei, String content, String khd, Activity activity, EditText edittext, EditText sjhtext,
			TextView textview, Button tjb, Button fhb, ProgressBar fkpro) {
		this.activity = activity;
		this.edittext = edittext;
		this.tjb = tjb;
		this.fhb = fhb;
		this.fkpro = fkpro;
		url = Getweb.PORTAL + "fk/?sjh=" + Getweb.encode(sjh) + "&imei=" + Getweb.encode(imei) + "&content=" + Getweb.encode(content)
				+ "&khd=" + Getweb.encode(khd);
	}

	@Override
	protected void onPreExecute() {
		fkpro.setVisibility(View.VISIBLE);
		tjb.setEnabled(false);
		fhb.setEnabled(false);
	}

	@Override
	protected String doInBackground(Void... params) {
		return Getweb.get(url);
	}

	@Override
	protected void onPostExecute(String reply) {
		fkpro.setVisibility(View.GONE);
		tjb.setEnabled(true);
		fhb.setEnabled(true);
		// Any reply other than ok after trimming counts as failure, including null from a failed
		// request. The typed text is cleared only on success, so it can be sent again.
		if (reply != null && reply.trim().equals("ok")) {
			Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
			edittext.setText("");
		} else {
			Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}
}
