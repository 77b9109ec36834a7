/*
 * Builds the home screen: a side settings menu, a self-advancing ad carousel, buttons that open
 * other screens, and a weather panel. The carousel's pages come from up to five rows of the local
 * "adpic" table, with bundled drawables used where an image cannot be loaded. While the activity
 * is visible, a background scheduler advances currentItem every five seconds and posts to handler,
 * which moves the ViewPager on the UI thread. Settings chosen in the menu dialogs are written to
 * the "Mdj_pub" preferences, and other screens read them from there.
 */
package net.sydanix.mdj_public_xhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.DataCleanManager;
import net.sydanix.utils.IntToStrong;
import net.sydanix.utils.MyApplication;
import net.sydanix.utils.Picfromnet;
import net.sydanix.utils.SlidingLayout;
import net.sydanix.utils.UpdateManager;
import net.sydanix.utils.Weather;

public class MDJmain extends Activity{
	private ViewPager viewPager;
	private ListView listview;
	private RelativeLayout menu;
	private SlidingLayout slidingLayout; 
	/**
	 * Font size read from the "text_size" preference when the font dialog opens; it decides which
	 * choice starts checked.
	 */
	private int text_size;
	private Bitmap bitmap=null;
	private TextView tv_title;
	/**
	 * Menu labels. The click handler picks an action by comparing the clicked label's text, so a
	 * renamed entry here needs the matching equals() string changed too.
	 */
	private String[] title={"2G/3G节省流量","正文字体大小","版本更新","软件说明","缓存清理","关闭菜单"};
	private String[] titles;
	private int[] imageResId;
	private List<ImageView> imageViews;// 滑动的图片集合
	private List<View> dots; // 图片标题正文的那些点
	/**
	 * Shared between ScrollTask on the scheduler thread and MyPageChangeListener on the UI thread.
	 */
	private int currentItem=0; // 当前图片的索引号
	/**
	 * A new executor is made in each onStart and shut down in onStop, so this field always holds
	 * the current visible session's scheduler.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	//声明一个ScheduledExecutorService 作为调度资源，让图片滚动，借此实现循环功能
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdjmain);
		// An update check runs on every launch, as well as when the update menu entry is clicked.
		UpdateManager update=new UpdateManager(this,1);
		update.checkUpdate();
		listview=(ListView)findViewById(R.id.setuplist);
		listview.setAdapter(new ArrayAdapter<String>(
				this,R.layout.item,R.id.tv_item,title));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The branch is chosen by the label at the clicked position, not by the index
				// itself.
				if (title[arg2].equals("关闭菜单")){
					slidingLayout.scrollToRightLayout();
				}else if (title[arg2].equals("正文字体大小")){
					AlertDialog.Builder builder=new AlertDialog.Builder(MDJmain.this);
					builder.setTitle("字体大小");
					SharedPreferences sp=MDJmain.this.getSharedPreferences("Mdj_pub",Context.MODE_PRIVATE);
					// Falls back to 20 when the key is unset, so the middle size is the default.
					text_size=sp.getInt("text_size",20);
					// Choice indexes map to stored sizes 0→24, 1→20, 2→16. Picking one commits it
					// at once and closes the dialog, and the button below only dismisses it.
					builder.setSingleChoiceItems(new String[] { "大","中","小" }, new IntToStrong().text_size_to_order(text_size), new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,int which){
							if (which==0){
								SharedPreferences sp=MDJmain.this.getSharedPreferences("Mdj_pub",Context.MODE_PRIVATE);
								sp.edit().putInt("text_size", 24).commit();
								dialog.cancel();
							}else if (which==1){
								SharedPreferences sp=MDJmain.this.getSharedPreferences("Mdj_pub",Context.MODE_PRIVATE);
								sp.edit().putInt("text_size", 20).commit();
								dialog.cancel();
							}else if (which==2){
								SharedPreferences sp=MDJmain.this.getSharedPreferences("Mdj_pub",Context.MODE_PRIVATE);
								sp.edit().putInt("text_size", 16).commit();
								dialog.cancel();
							};
						}
					});
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,int which){
						}
					});
					builder.show();
				}else if (title[arg2].equals("软件说明")){
			    	String versionName = "0";

					// 获取软件版本名，对应AndroidManifest.xml下android:versionName

					try {
						// If the package lookup fails, the dialog shows version "0".
						versionName = getPackageManager().getPackageInfo("net.sydanix.mdj_public_xhs", 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					AlertDialog.Builder builder=new AlertDialog.Builder(MDJmain.this);
					builder.setTitle("软件说明");
					builder.setMessage("	　　　掌上牡丹江Ver"+versionName+"\n"+
							"\n	主办：示例主办单位"+"\n"+"\n"+
							"	　　　示例协办单位");
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,int which){
						}
					});
					builder.show();
				}else if (title[arg2].equals("缓存清理")){
					DataCleanManager dd=new DataCleanManager();
					dd.cleanDatabases(MDJmain.this);
				}else if (title[arg2].equals("版本更新")){
					UpdateManager managers=new UpdateManager(MDJmain.this,1);
					managers.checkUpdate();
				}else if (title[arg2].equals("2G/3G节省流量")){
					AlertDialog.Builder builder=new AlertDialog.Builder(MDJmain.this);
					builder.setTitle("2G/3G节省流量");
					int gprs;
					SharedPreferences sp=MDJmain.this.getSharedPreferences("Mdj_pub",Context.MODE_PRIVATE);
					// Defaults to 1. Choice 0 stores 1 and choice 1 stores 0, so the stored value
					// is the reverse of the list index.
					gprs=sp.getInt("gprs",1);
					builder.setSingleChoiceItems(new String[] { "打开","关闭" }, new IntToStrong().gprsorder(gprs), new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,int which){
							if (which==0){
								SharedPreferences sp=MDJmain.this.getSharedPreferences("Mdj_pub",Context.MODE_PRIVATE);
								sp.edit().putInt("gprs", 1).commit();
								dialog.cancel();
							}else if (which==1){
								SharedPreferences sp=MDJmain.this.getSharedPreferences("Mdj_pub",Context.MODE_PRIVATE);
								sp.edit().putInt("gprs", 0).commit();
								dialog.cancel();
							};
						}
					});
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,int which){
						}
					});
					builder.show();
				}
			}			
		});
		slidingLayout=(SlidingLayout)findViewById(R.id.slidingLayout);
		menu=(RelativeLayout)findViewById(R.id.menu);
		SharedPreferences sp_read=getSharedPreferences("Mdj_pub",Context.MODE_PRIVATE);
		// "tzm" holds '%'-separated groups. The first '#'-separated item of group 0 goes to
		// Picfromnet, and group 2 later becomes the weather city number. For example "p#q%r%c1"
		// gives Picfromnet "p" and Weather "c1". The string needs at least three groups, or the
		// titlezu[2] read throws.
		String titlelist = sp_read.getString("tzm", "");
		String[] titlezu = titlelist.split("%");
		String[] titlelistzu = titlezu[0].split("#");
		Picfromnet topfresh=new Picfromnet(this,titlelistzu[0]);
		topfresh.execute();
		//显示图片的配置
		//获取本地图片
		
		imageResId = new int[] { R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e};
		
		// One view is added per row in query order; the loop after the query fills in the pages
		// that rows did not supply.
		imageViews = new ArrayList<ImageView>();
		
		// 初始化图片资源
		String sdpath=Environment.getExternalStorageDirectory()+"/";
		int item=0;
		DataBaseHelper dbh = new DataBaseHelper(MDJmain.this,"adpic",null,1);		
		SQLiteDatabase sq=dbh.getReadableDatabase();
		// The "5" limit caps rows at five, which keeps item within the bounds of imageResId and
		// matches the five dots.
		Cursor cursor=sq.query("adpic", new String[]{"newsid","newstitle","picurl"}, null, null, null, null, null,"5");
		while (cursor.moveToNext()){
			// Ad images are looked up by file name under Mdjpubad/ on external storage.
			File file=new File(sdpath+"Mdjpubad/"+cursor.getString(cursor.getColumnIndex("picurl")));
			if (file.exists()){
				try (FileInputStream in=new FileInputStream(file)) {
					bitmap=BitmapFactory.decodeStream(in);
					if (bitmap!=null){
						ImageView imageView = new ImageView(this);
						imageView.setImageBitmap(bitmap);
						// Only a decoded ad image gets a click listener; it carries the row's
						// newsid so a tap opens that article.
						imageView.setOnClickListener(new imgcl(cursor.getString(cursor.getColumnIndex("newsid"))));
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageViews.add(imageView);
					}else{
						ImageView imageView = new ImageView(this);
						// A row whose file exists but does not decode falls back to the bundled
						// drawable at the same position.
						imageView.setImageResource(imageResId[item]);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageViews.add(imageView);					
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(imageResId[item]);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(imageView);
			}
			// item counts rows read, so the padding loop below knows where to start.
			item++;
		}
		cursor.close();
		dbh.close();
		// Pads with bundled drawables from index item. With 3 rows, i runs 3 and 4, adding d and
		// e.
		for (int i=item;i<5;i++){
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imageResId[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
		
		
		// 热点个数与图片特殊相关
		dots = new ArrayList<View>();
		// Five fixed dots, one per carousel page. MyPageChangeListener indexes them by page
		// position.
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));
		dots.add(findViewById(R.id.v_dot3));
		dots.add(findViewById(R.id.v_dot4));
		
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		//为上下头条按钮绑定事件
		LinearLayout r1=(LinearLayout)findViewById(R.id.but1);
		r1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent(MDJmain.this,Tab1.class);
				startActivity(intent);
			}
		});
		LinearLayout r2=(LinearLayout)findViewById(R.id.but2);
		r2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent(MDJmain.this,Tab2.class);
				startActivity(intent);
			}
		});
		LinearLayout r3=(LinearLayout)findViewById(R.id.but3);
		r3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent(MDJmain.this,Tab3.class);
				startActivity(intent);
			}
		});
		LinearLayout r4=(LinearLayout)findViewById(R.id.but4);
		r4.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent(MDJmain.this,Tab4.class);
				startActivity(intent);
			}
		});
		LinearLayout r5=(LinearLayout)findViewById(R.id.but5);
		r5.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent(MDJmain.this,Xhsfb.class);
				startActivity(intent);
			}
		});
		LinearLayout r6=(LinearLayout)findViewById(R.id.but6);
		r6.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent(MDJmain.this,App.class);
				startActivity(intent);
			}
		});
		ImageView tempic=(ImageView)findViewById(R.id.temppic);
		TextView temptext=(TextView)findViewById(R.id.temptext);
		// Group 2 of the "tzm" preference is passed to Weather as the city number.
		String cityno = titlezu[2];
		Weather weather=new Weather(temptext,tempic,this,cityno);
		weather.execute();
		LinearLayout templay=(LinearLayout)findViewById(R.id.templay);
		templay.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent(MDJmain.this,Weathermore.class);
				startActivity(intent);
			}
		});
		ImageView imgbut1=(ImageView)findViewById(R.id.download_btn1);
		imgbut1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent(MDJmain.this,Fav.class);
				startActivity(intent);
			}
		});
		ImageView imgbut2=(ImageView)findViewById(R.id.download_btn2);
		imgbut2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent(MDJmain.this,Serch.class);
				startActivity(intent);
			}
		});
		ImageView imgbut3=(ImageView)findViewById(R.id.download_btn3);
		imgbut3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent(MDJmain.this,Fk.class);
				startActivity(intent);
			}
		});
		ImageView imgbut4=(ImageView)findViewById(R.id.download_btn4);
		imgbut4.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The menu is made visible before the toggle, so the first scroll to it has
				// something to show.
				menu.setVisibility(View.VISIBLE);
				if (slidingLayout.isLeftLayoutVisible()){
					slidingLayout.scrollToRightLayout();
				}else{
					slidingLayout.scrollToLeftLayout();
				}
			}		
		});
		ImageView imgbut5=(ImageView)findViewById(R.id.download_btn5);
		imgbut5.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent=new Intent(MDJmain.this,Tab5.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onStart() {
		// 当Activity显示出来后，每五秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes one second after start, then one every five seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,TimeUnit.SECONDS);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}
	
	// 换行切换任务
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				// Runs on the scheduler thread. The index wraps, so with 5 views it goes from 4 to
				// 0, and the page change itself is posted to the UI thread.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens an exit confirmation. Other keys keep their default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage("温馨提示：确定退出吗？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {	
							MyApplication.getInstance().exit();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.show();
		}
		// Returns true for Back, so the key is consumed: the activity stays open unless the
		// dialog's confirm calls MyApplication's exit().
		return keyCode==KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
	/**
	 * Created in a field initializer while the activity is built on the main thread, so the
	 * no-argument Handler binds to the main Looper and handleMessage can touch views.
	 */
	private Handler handler = new Handler() {
	public void handleMessage(Message msg) {
	viewPager.setCurrentItem(currentItem);
	}
	};
	private class MyAdapter extends PagerAdapter {
	@Override
	public int getCount() {
	// The page count is fixed at the five bundled drawables, not at imageViews.size().
	return imageResId.length;
	}
	@Override
	public Object instantiateItem(View container, int position) {
	((ViewPager) container).addView(imageViews.get(position));
	return imageViews.get(position);
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
	((ViewPager)container).removeView((View)object);
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
	return arg0 == arg1;
	}
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}
	@Override
	public Parcelable saveState() {
	// No pager state is saved across recreation.
	return null;
	}
	@Override
	public void startUpdate(View arg0) {
	}
	@Override
	public void finishUpdate(View arg0) {
	}
	}
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * Page last marked focused, so its dot can be reset when another page is selected.
	 */
	private int oldPosition = 0;
	/**
	* This method will be invoked when a new page becomes selected.
	* position: Position index of the new selected page.
	*/
	public void onPageSelected(int position) {
	// Syncing currentItem lets automatic scrolling continue from a manual swipe; for example,
	// after a swipe to page 2, the next tick shows page 3.
	currentItem = position;
	dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
	dots.get(position).setBackgroundResource(R.drawable.dot_focused);
	oldPosition = position;
	}
	public void onPageScrollStateChanged(int arg0) {
	}
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	}
	
	class imgcl implements View.OnClickListener{
		private String newsid;
		public imgcl(String newsid){
			this.newsid=newsid;
		}
		public void onClick(View v){
			DataBaseHelper dbh = new DataBaseHelper(MDJmain.this,"adpic",null,1);		
			SQLiteDatabase sq=dbh.getReadableDatabase();
			// Looks the ad row up again by newsid to fetch the title and time passed to News.
			Cursor cursor=sq.query("adpic", new String[]{"newsid","newstitle","newstime"}, "newsid=?", new String[]{newsid+""}, null, null, null, null);
			cursor.moveToNext();
			Intent intent=new Intent(MDJmain.this,News.class);
			// If no row matches, moveToNext leaves the cursor after the last row and no article is
			// opened.
			if (!cursor.isAfterLast()){
				intent.putExtra("newsid",cursor.getString(cursor.getColumnIndex("newsid")));
				intent.putExtra("newstitle",cursor.getString(cursor.getColumnIndex("newstitle")));
				intent.putExtra("newstime",cursor.getString(cursor.getColumnIndex("newstime")));	
				// Marks the News launch with type "1".
				intent.putExtra("newstype","1");
				startActivity(intent);
			}
			// A new helper is opened on every click and closed here afterwards, with its cursor.
			cursor.close();
			if (dbh!=null){
				dbh.close();
				sq.close();
			}			
		}
	}
	
}
