/*
 * Fetches the portal's update reply for an app id off the main thread, then on the main thread
 * either toasts that the installed version is current or shows a dialog whose confirm button opens
 * the reply's apk address with an ACTION_VIEW intent. Each checkUpdate() call starts a fresh task,
 * and context must be able to show dialogs and start activities.
 */
package net.sydanix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import net.sydanix.mdj_public_xhs.Main;

/**
 * Asks the portal for the newest version of app id; a version other than the installed one offers
 * its apk.
 */
public class UpdateManager {
	private Context context;
	private int id;

	public UpdateManager(Context context, int id) {
		this.context = context;
		this.id = id;
	}

	public void checkUpdate() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return Getweb.get(Getweb.PORTAL + "update/?id=" + id);
			}

			@Override
			protected void onPostExecute(String reply) {
				// 版本名#apk地址
				final String[] f = reply == null ? new String[0] : reply.trim().split("#");
				// A null, blank or separator-less reply gives fewer than two fields and ends the
				// check silently, with no toast.
				if (f.length < 2) {
					return;
				}
				// Only an exact match with the installed version name counts as current; any other
				// name, older ones included, is offered.
				if (f[0].equals(Main.getVersionName(context))) {
					Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("发现新版本");
				builder.setMessage("最新版本：" + f[0]);
				builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(f[1])));
					}
				});
				builder.setNegativeButton("以后再说", null);
				builder.show();
			}
		}.execute();
	}
}
