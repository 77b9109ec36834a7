/*
 * Fetches the city's weather reply in the background, then on the main thread writes the first
 * line's weather and temperature fields into the text view and picks an icon from the characters
 * of the weather field. An instance runs once, as any AsyncTask does.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import net.sydanix.mdj_public_xhs.R;

/**
 * Shows today's weather of the city: its words and temperature, and an icon for 晴, 云 or 阴, 雨 and 雪.
 */
public class Weather extends AsyncTask<Void, Void, String> {
	private TextView temptext;
	private ImageView temppic;
	private String cityno;

	/**
	 * The activity argument is neither kept nor used.
	 */
	public Weather(TextView temptext, ImageView temppic, Activity activity, String cityno) {
		this.temptext = temptext;
		this.temppic = temppic;
		this.cityno = cityno;
	}

	@Override
	protected String doInBackground(Void... params) {
		return Getweb.get(Getweb.PORTAL + "weather/?id=" + Getweb.encode(cityno));
	}

	@Override
	protected void onPostExecute(String days) {
		if (days == null) {
			return;
		}
		// 第一行是今天：日期#天气#温度
		String[] today = days.trim().split("\n")[0].split("#");
		// A null reply, or a first line of fewer than three fields, leaves both views as they
		// were.
		if (today.length < 3) {
			return;
		}
		temptext.setText(today[1] + " " + today[2]);
		// Snow is tested before rain, so a weather field with both characters gets the snow icon;
		// a field with none of the four gets the sunny one.
		if (today[1].contains("雪")) {
			temppic.setImageResource(R.drawable.tq_xue);
		} else if (today[1].contains("雨")) {
			temppic.setImageResource(R.drawable.tq_yu);
		} else if (today[1].contains("云") || today[1].contains("阴")) {
			temppic.setImageResource(R.drawable.tq_yin);
		} else {
			temppic.setImageResource(R.drawable.tq_qing);
		}
	}
}
