/*
 * Gathers device and environment details on launch and hands them all to Loginformnet, started
 * with execute(). These details are the phone identifiers, model, OS release, app version, the
 * stored "sjh" value, last known location, screen size and network subtype. Values that cannot be
 * read keep the defaults set in the fields.
 */
package net.sydanix.mdj_public_xhs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import net.sydanix.utils.Loginformnet;
import net.sydanix.utils.MyApplication;

public class Main extends Activity {
	/**
	 * Defaults stay in place when a lookup yields nothing. For example, latitude and longitude
	 * remain "" without a known location.
	 */
	private String imei = "";
	private String tzm = "mdj";
	private String imsi = "";
	private String latitude = "",longitude="";
	private ProgressBar loginpro;
	private String provider;
	/**
	 * Kept as "Wi-Fi" unless an active connected network reports a non-empty subtype name.
	 */
	private String nettype = "Wi-Fi";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MyApplication.getInstance().addActivity(this);
		TelephonyManager mTm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTm.getDeviceId();
		String model = Build.MODEL; // 手机型号
		String release = Build.VERSION.RELEASE; // android系统版本号
		String versionName = getVersionName(this);
		loginpro = (ProgressBar) findViewById(R.id.loginpro);
		SharedPreferences sp_read = getSharedPreferences("Mdj_pub",
				Context.MODE_PRIVATE);
		// Returns the fixed default string when the key has never been stored.
		String sjh = sp_read.getString("sjh", "kong");
		imsi = mTm.getSubscriberId();
		String brand = Build.BRAND;// 获取手机品牌
		
		// 获得LocationManager引用
        LocationManager loctionManager;
        loctionManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
 
        // 查找到服务信息
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true); //是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
 
        // Only enabled providers are considered; when none matches, "gps" is used, so a provider
        // name is always set.
        provider = loctionManager.getBestProvider(criteria, true);
        if (provider==null){
        	provider="gps";
        }
        if (provider!=null)
        {
            //获取最近一次已知位置
            Location location = loctionManager.getLastKnownLocation(provider);
            // getLastKnownLocation may return null, and then the coordinates stay empty strings.
            if (location!=null)
            {
            	latitude=location.getLatitude()+"";
            	longitude=location.getLongitude()+"";
            }
        }
		DisplayMetrics dm=new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Height comes first, so a 1920×1080 portrait screen gives "1920*1080".
		String fbl=dm.heightPixels+"*"+dm.widthPixels;
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) {
			// The subtype name (for example a mobile network generation label) replaces the
			// default only when present.
			if (info.getSubtypeName() != null && !info.getSubtypeName().equals("")) {
				nettype = info.getSubtypeName();
			}
		} 
		// Fourteen positional arguments, several of them Strings, so the order must match
		// Loginformnet's constructor exactly.
		Loginformnet loginfromnet = new Loginformnet(sjh, imei, model, release, versionName, tzm, this, loginpro, imsi, latitude, longitude, fbl, brand, nettype);
		loginfromnet.execute();

	}

	/**
	 * Returns the manifest versionName, or "0" when the package lookup throws
	 * NameNotFoundException.
	 */
	public static String getVersionName(Context context) {// 获取软件版本名，对应AndroidManifest.xml下android:versionName

		String versionName = "0";

		try {
			versionName = context.getPackageManager().getPackageInfo("net.sydanix.mdj_public_xhs", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}
	
}
