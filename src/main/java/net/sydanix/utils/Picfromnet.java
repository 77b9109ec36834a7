/*
 * Downloads the ad list, replaces all rows of the adpic table with it, and fetches each listed
 * picture into Mdjpubad on external storage. Picture files are never deleted here, and one already
 * on disk is not downloaded again.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads the ad list into the adpic table and saves each picture that is not there yet under
 * Mdjpubad/ on external storage, where MDJmain's carousel finds them at its next start.
 */
public class Picfromnet extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private String id;

	public Picfromnet(Activity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String list = Getweb.get(Getweb.PORTAL + "adpic/?id=" + Getweb.encode(id));
		// Returning before the delete keeps the previous ad rows when the portal can't be reached.
		if (list == null) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "Mdjpubad");
		dir.mkdirs();
		DataBaseHelper dbh = new DataBaseHelper(activity, "adpic", null, 1);
		SQLiteDatabase sq = dbh.getWritableDatabase();
		sq.delete("adpic", null, null);
		for (String line : list.split("\n")) {
			String[] f = line.trim().split("#");
			if (f.length < 4) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("newsid", f[0]);
			values.put("newstitle", f[1]);
			values.put("newstime", f[2]);
			values.put("picurl", f[3]);
			sq.insert("adpic", null, values);
			// The fourth field is both the file name on disk and the path under adpic/ on the
			// portal.
			File file = new File(dir, f[3]);
			if (!file.exists()) {
				byte[] pic = Getweb.load(Getweb.PORTAL + "adpic/" + f[3]);
				// A failed picture download or write skips just that file; its row is still
				// stored.
				if (pic != null) {
					try {
						FileOutputStream out = new FileOutputStream(file);
						out.write(pic);
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		dbh.close();
		return null;
	}
}
