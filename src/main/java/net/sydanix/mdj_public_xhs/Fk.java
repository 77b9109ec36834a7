/*
 * Feedback form. It prefills the phone field from the "sjh" preference, then checks the number and
 * message when submitted. When both pass, it saves the number, reads the device ID, and hands the
 * inputs, views and buttons to an Fkkhd task. The Back button only finishes the activity.
 */
package net.sydanix.mdj_public_xhs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import net.sydanix.utils.Fkkhd;

public class Fk extends Activity {
	private EditText edittext,sjhtext;
	private TextView textview;
	private Button tjb,fhb;
	private ProgressBar fkpro;
	private String content,sjh;
	/**
	 * Fixed value passed to Fkkhd as its khd argument with every submission.
	 */
	private String khd = "mdj";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send);
		textview = (TextView) findViewById(R.id.headtext);
		edittext = (EditText) findViewById(R.id.edit1);	
		sjhtext = (EditText) findViewById(R.id.sjh);
		sjhtext.setInputType(InputType.TYPE_CLASS_PHONE);
		tjb = (Button) findViewById(R.id.tj);
		tjb.setOnClickListener(new SubmitClickListener());
		fhb = (Button) findViewById(R.id.fh);
		fkpro = (ProgressBar) findViewById(R.id.fkpro);
		fhb.setOnClickListener(new BackClickListener());
		SharedPreferences get_sjh=getSharedPreferences("Mdj_pub", MODE_PRIVATE);
		// "kong" is the default that marks no saved number, so the field stays empty on first use.
		sjh=get_sjh.getString("sjh", "kong");
		if(!sjh.equals("kong")){
			sjhtext.setText(sjh);
		}
	}
	class SubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {	
			content = edittext.getText().toString();		
	    	sjh = sjhtext.getText().toString();
	    	// getText().toString() yields "" rather than null, so an empty field fails the length
	    	// test below instead.
	    	if (sjh == null) {
				Toast.makeText(Fk.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}
	    	else if(sjh.length() != 11 || !sjh.substring(0, 1).equals("1")){
				Toast.makeText(Fk.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
			}
	    	else if (content == null || content.length() == 0) {
				Toast.makeText(Fk.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			}else {
				// The number is committed before the task runs, so it is prefilled next time even
				// if sending fails.
				SharedPreferences sp_write=getSharedPreferences("Mdj_pub", MODE_PRIVATE);  
				SharedPreferences.Editor editor= sp_write.edit();
				editor.putString("sjh", sjh);
				editor.commit();
				TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				String imei = mTm.getDeviceId();
				// The task receives the form views and buttons along with the inputs, so it can
				// use them while it runs.
				Fkkhd fktonet = new Fkkhd(sjh,imei,content,khd,Fk.this,edittext,sjhtext,textview,tjb,fhb,fkpro);
				fktonet.execute();
			}
		}
	}
	
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Fk.this.finish();
		}
	}
}
