/*
 * Shows one of three news channels at a time on a tabbed screen, each in its own MyListView backed
 * by a myadapter over a cursor from DataBaseHelper.getList for that channel's id. The site id and
 * the three channel ids are read once in onCreate from the "tzm" preference. Tapping a tab bar
 * shows its list and hides the others. On a tab's first visit it builds that tab's cursor and
 * adapter and runs a load task. Every switch rebinds the shared load-more button, the top refresh
 * button and the pull-to-refresh listener to the visible list, cursor, adapter and channel id.
 * Tapping a row looks the item up by its title and opens Newsws with that record's fields.
 */
package net.sydanix.mdj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.Datafromnet1;
import net.sydanix.utils.Datafromws;
import net.sydanix.utils.LoadmoreWS;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.Topfreshws;
import net.sydanix.utils.Topfreshws1;
import net.sydanix.utils.Topfreshws2;
import net.sydanix.utils.myadapter;

/**
 * Fields ending in 1, 2 and 3 belong to the first, second and third tab; titleid always holds the
 * id of the tab that was shown last.
 */
public class Tab1 extends Activity {
	private MyListView list1;
	private MyListView list2;
	private MyListView list3;
	private ProgressBar progressbar;
	private ProgressBar toprefresh;
	private Button toprefreshbutton;
	private Cursor cursor1;
	private Cursor cursor2;
	private Cursor cursor3;
	private myadapter adapter1;
	private myadapter adapter2;
	private myadapter adapter3;
	private Button home;
	private Button foot_loadmore;// 加载更多Button
	private TextView foot_text;// 控制"加载更多"Button显示的文本

	private ProgressBar foot_progressbar;// 加载更多时显示的进度条

	// 标题bar
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;
	// 下 标记带
	private RelativeLayout title_bo1;
	private RelativeLayout title_bo2;
	private RelativeLayout title_bo3;
	private TextView textbar1;
	private TextView textbar2;
	private TextView textbar3;
	// LIST列表区
	private TextView listtext;
	private Datafromnet1 listurl;
	/**
	 * Passed unchanged to every load and refresh task; nothing here reassigns it.
	 */
	private String newstype = "77";
	/**
	 * Used as the DataBaseHelper name, as the table name queried in newsclick, and as an intent
	 * extra for Newsws.
	 */
	private String database = "ws";
	private SharedPreferences sp_read;// 读参数用的
	private String titleid;
	private String siteid;
	private String []titlezu;// 栏目总数组
	private String []titlelistzu;//栏目组
	/**
	 * Index in titlelistzu of tab 1's channel id. Tabs 2 and 3 read first + 1 and first + 2, and
	 * index 0 holds the site id, so with first = 1 the list needs at least four entries.
	 */
	protected int first = 1;// 第一个栏目在tzm第二组中的位置

	 /**
	  * Each flag is cleared on its tab's first load, so later switches reuse the existing cursor
	  * and adapter instead of building new ones.
	  */
	 private boolean isfirstin1=true;
	 private boolean isfirstin2 =true;
	 private boolean isfirstin3=true;
	 /**
	  * Page numbers handed to the tasks. Every load path here resets them to 1, and the foot
	  * listener computes its own page from the cursor size.
	  */
	 private int cpage1=1;
	 private int cpage2=1;
	 private int cpage3=1;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tab1);
			
			list1 = (MyListView) findViewById(R.id.newslist1);
			list2 = (MyListView) findViewById(R.id.newslist2);
			list3 = (MyListView) findViewById(R.id.newslist3);
			progressbar = (ProgressBar) findViewById(R.id.listfresh);
			toprefresh = (ProgressBar) findViewById(R.id.toprefresh);
			toprefreshbutton = (Button) findViewById(R.id.toprefreshbutton);
			home = (Button) findViewById(R.id.home);
			//回到主界面键
			home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Tab1.this.finish();
				}
			});
			
			listtext = (TextView) findViewById(R.id.listtext);
			LayoutInflater layoutInflater = getLayoutInflater();
			View footView = layoutInflater.inflate(R.layout.foot, null);
			// The same footer view instance goes on all three lists, and it must be added before
			// setAdapter. getCount on each list then includes this footer.
			list1.addFooterView(footView);// 放在listview.setadapter前面
			list2.addFooterView(footView);
			list3.addFooterView(footView);

			// These footer widgets are shared by all tabs, so foot and LoadmoreWS always drive the
			// same button, text and progress bar, whichever list is shown.
			foot_loadmore = (Button) findViewById(R.id.foot_loadmore);
			foot_text = (TextView) findViewById(R.id.foot_text);
			foot_progressbar = (ProgressBar) findViewById(R.id.foot_progressbar);
			
			layout1 = (RelativeLayout) findViewById(R.id.layout1);
			layout2 = (RelativeLayout) findViewById(R.id.layout2);
			layout3 = (RelativeLayout) findViewById(R.id.layout3);
			
			title_bo1 = (RelativeLayout) findViewById(R.id.title_bo1);
			title_bo2 = (RelativeLayout) findViewById(R.id.title_bo2);
			title_bo3 = (RelativeLayout) findViewById(R.id.title_bo3);
			
			textbar1 = (TextView) findViewById(R.id.title_bar1);
			textbar2 = (TextView) findViewById(R.id.title_bar2);
			textbar3 = (TextView) findViewById(R.id.title_bar3);
			
			layout1.setOnClickListener(onClickListener);
			layout2.setOnClickListener(onClickListener);
			layout3.setOnClickListener(onClickListener);

			// 要取配置文件里栏目号用来链接网络取数据
			sp_read = getSharedPreferences("Mdj_pub", MODE_PRIVATE);// 取配置文件
			String titlelist = sp_read.getString("tzm", ""); // 取栏目ID
			// The stored value must contain "%", with a "#"-separated list after it. For example,
			// "x%s1#c1#c2#c3" gives siteid s1 and tab ids c1, c2 and c3. With the "" default,
			// split returns one element and titlezu[1] throws ArrayIndexOutOfBoundsException.
			titlezu=titlelist.split("%");
			titlelistzu= titlezu[1].split("#");
			titleid = titlelistzu[first];
			siteid = titlelistzu[0];

			// Only list2 and title_bo2 are hidden here; list3 and title_bo3 keep whatever
			// visibility the layout gives them until a tab is tapped.
			list2.setVisibility(View.GONE);
			title_bo1.setVisibility(View.VISIBLE);
			title_bo2.setVisibility(View.GONE);

			DataBaseHelper dbh1 = new DataBaseHelper(this, database, null, 1);

			// Tab 1's cursor and adapter are created eagerly here, while tabs 2 and 3 build theirs
			// on first tap.
			cursor1 = dbh1.getList(titleid);// 增加一个游标，
			adapter1 = new myadapter(this, R.layout.myadapater, cursor1,
					new String[] { "newstitle", "newstime" }, new int[] {
							R.id.username, R.id.userip });
			list1.setAdapter(adapter1);
			list1.setOnItemClickListener(new newsclick());

					if(isfirstin1){
						
					// Because getCount includes the footer, this branch runs when the cursor
					// yields few or no rows; Datafromws is used then, and Topfreshws when the list
					// already shows rows.
					if (list1.getCount() <= 2) {
							Datafromws listurl1 = new Datafromws(siteid,titleid,
							 database, this, list1,
									progressbar, toprefreshbutton, newstype,adapter1,cursor1);
							listurl1.execute();
							cpage1 = 1;
							}else{
							 Topfreshws topfresh = new Topfreshws(siteid,newstype, titleid, database,
										this, toprefresh, toprefreshbutton,cpage1,adapter1,cursor1,list1);
									topfresh.execute();
									cpage1 = 1;
								}
					// isfirstin1 starts true for each new activity instance, so this block runs
					// once per onCreate.
					isfirstin1=false;
				}
/**
 * 下拉刷新
 */
					list1.setonRefreshListener(new MyListView.OnRefreshListener() {

						@Override
						public void onRefresh() {
							// Reset before the task is built because the task receives the page as
							// an int copy.
							cpage1 = 1;
							Topfreshws2 topfresh = new Topfreshws2(siteid,newstype,titleid, 
											database, Tab1.this,toprefresh, toprefreshbutton,cpage1,adapter1,cursor1,list1);
							topfresh.execute();

						}
					});
					
			// The foot loads the page after the rows stored for its channel (pages of 20), so
			// refreshes and tab switches keep it in step. This listener is
			// replaced on every tab switch so that it acts on the visible list.
			foot_loadmore.setOnClickListener(new foot(list1,cursor1,adapter1,newstype, cpage1,titleid));
			// Bound to tab 1's list, cursor, adapter and current titleid. cpage1 is copied by
			// value, so later changes to cpage1 do not reach these listeners.
			toprefreshbutton.setOnClickListener(new topbutton(list1,cursor1,adapter1,newstype, cpage1,titleid));

			}

		@Override
		protected void onDestroy() {
			// Releases the cursors the activity created; cursor2 and cursor3 are still null if
			// their tabs were never opened.
			DataBaseHelper.close(cursor1, cursor2, cursor3);
			super.onDestroy();
		}
	/**
	 * 刷新
	 */
	class topbutton implements View.OnClickListener {
		/**
		 * Each instance keeps one tab's list, cursor, adapter and channel id until
		 * toprefreshbutton gets a new instance. siteid, database and the progress views are read
		 * from the activity when clicked.
		 */
		private MyListView list;
		private Cursor cursor;
		private myadapter adapter;
		private String newstype;
		private int cpage;
		private String titleid;

		public topbutton(MyListView list, 
				Cursor cursor,
				myadapter adapter, String newstype, int cpage,
				String titleid) {
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
			this.cpage = cpage;
			this.titleid = titleid;
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			// Always requests page 1, whatever page was given to the constructor.
			cpage=1;
			Topfreshws1 topfresh = new Topfreshws1(siteid, newstype, titleid,
					database,Tab1.this, toprefresh, toprefreshbutton, cpage, adapter, cursor,
					list);
			topfresh.execute();

		}
	}

	
/**
 * footclick加载更多	
 *
 */
	class foot implements View.OnClickListener {
		// 上拉加载更多
		private MyListView list;
		private Cursor cursor;
		private myadapter adapter;
		private String newstype;
		private int cpage;
		private String titleid;

		public foot(MyListView list, Cursor cursor, myadapter adapter,
				String newstype, int cpage, String titleid) {
			this.list = list;
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
			this.cpage = cpage;
			this.titleid = titleid;
		}

		@Override
		public void onClick(View v) {
			// Integer division over stored rows. With 45 rows, 45 / 20 = 2, so page 3 is
			// requested; with 40 rows, page 3; with an empty cursor, page 1. The cursor captured
			// at construction is counted, so it must reflect the rows already stored for this tab.
			cpage = cursor.getCount() / 20 + 1;
			LoadmoreWS listurl1 = new LoadmoreWS(siteid,titleid, database, Tab1.this, list,
					foot_progressbar, foot_loadmore, foot_text,
					toprefreshbutton, adapter, cursor, cpage);
			// LoadmoreWS is given the three shared footer widgets and toprefreshbutton along with
			// this tab's list, adapter and cursor.
			listurl1.execute();
		}
	}

	/**
	 * bar切换时
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		int startX;

		@Override
		public void onClick(View v) {
			// Each case follows the same order. It shows its marker and list and hides the other
			// two, then highlights its title text and sets titleid. It loads if needed and finally
			// rebinds the footer, the top button and pull-to-refresh to this tab.
			switch (v.getId()) {
			case R.id.layout1:
				title_bo1.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				list1.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				list3.setVisibility(View.GONE);
				
				list1.setOnItemClickListener(new newsclick());
				textbar1.setTextColor(getResources().getColor(R.color.title));// 设置字体颜色
				textbar2.setTextColor(getResources().getColor(R.color.black));// 设置字体颜色
				textbar3.setTextColor(getResources().getColor(R.color.black));// 设置字体颜色
				// titleid must be set before the listeners below are built, since foot and
				// topbutton copy it at construction.
				titleid = titlelistzu[first];// 赋值网络连接要用

				// Tab 1's adapter already exists from onCreate, so on a switch back only the
				// near-empty check decides whether Datafromws runs.
				if(list1.getCount() <= 2) {
					Datafromws listurl1 = new Datafromws(siteid,titleid,
							 database, Tab1.this, list1,
								progressbar, toprefreshbutton, newstype,adapter1,cursor1);
						listurl1.execute();
						cpage1 = 1;
				  }
					 /**
					 * footclick加载更多	
					 *
					 */
					foot_loadmore.setOnClickListener(new foot(list1,cursor1,adapter1,newstype, cpage1,titleid));
					toprefreshbutton.setOnClickListener(new topbutton(list1,cursor1,adapter1,newstype, cpage1,titleid));

					/**
					 * 下拉刷新
					 */
					list1.setonRefreshListener(new MyListView.OnRefreshListener() {

						@Override
						public void onRefresh() {
							cpage1 = 1;
							Topfreshws2 topfresh = new Topfreshws2(siteid, newstype, titleid, 
											database, Tab1.this,toprefresh, toprefreshbutton,cpage1,adapter1,cursor1,list1);
							topfresh.execute();

						}
					});
					break;
					
			case R.id.layout2:
				title_bo2.setVisibility(View.VISIBLE);
				title_bo1.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				list2.setVisibility(View.VISIBLE);
				list1.setVisibility(View.GONE);
				list3.setVisibility(View.GONE);
				
				list2.setOnItemClickListener(new newsclick());
				textbar2.setTextColor(getResources().getColor(R.color.title));// 设置字体颜色
				textbar1.setTextColor(getResources().getColor(R.color.black));// 设置字体颜色
				textbar3.setTextColor(getResources().getColor(R.color.black));// 设置字体颜色
				// Tab 2 uses the third entry of titlelistzu when first is 1.
				titleid = titlelistzu[first + 1];// 赋值网络连接要用
				
				// First visit: builds cursor2 and adapter2 for this channel, then chooses between
				// Datafromws and Topfreshws with the same count test onCreate uses for tab 1.
				if(isfirstin2){
					//让bar1和2分开,第一次取数据库
					progressbar.setVisibility(View.VISIBLE);// 设置set为可见
					listtext.setVisibility(View.VISIBLE);// 设置set为可见
					
					DataBaseHelper dbh1 = new DataBaseHelper(Tab1.this, database,
							null, 1);
			 cursor2 = dbh1.getList(titleid);// 增加一个游标，
			adapter2 = new myadapter(Tab1.this, R.layout.myadapater, cursor2,
					new String[] { "newstitle", "newstime" }, new int[] {
							R.id.username, R.id.userip });
			list2.setAdapter(adapter2);
			list2.setOnItemClickListener(new newsclick());
			progressbar.setVisibility(View.GONE);// 设置set为不可见
			listtext.setVisibility(View.GONE);// 设置set为不可见
			isfirstin2=false;
			if(list2.getCount() <= 2) {
			Datafromws listurl1 = new Datafromws(siteid,titleid,
					 database, Tab1.this, list2,
					 progressbar, toprefreshbutton, newstype,adapter2,cursor2);
				listurl1.execute();
				cpage2 = 1;
			}else{
				Topfreshws topfresh = new Topfreshws(siteid, newstype, titleid,
				    	    	  database, Tab1.this,toprefresh, toprefreshbutton, cpage2,adapter2,cursor2,list2);
				    topfresh.execute();
				    cpage2 = 1;
			}
			
				}else{//不是第一次进入这个bar
					// Later visits reuse cursor2 and adapter2 and run Datafromws only while the
					// list is still near empty.
					if(list2.getCount() <= 2) {
					Datafromws listurl1 = new Datafromws(siteid, titleid, database, Tab1.this, list2,
							progressbar, toprefreshbutton, newstype,adapter2,cursor2);
						listurl1.execute();
						cpage2 = 1;
				  }
			}
				/**
				 * footclick加载更多	
				 *
				 */
				foot_loadmore.setOnClickListener(new foot(list2,cursor2,adapter2,newstype, cpage2,titleid));
				toprefreshbutton.setOnClickListener(new topbutton(list2,cursor2,adapter2,newstype, cpage2,titleid));

				/**
				 * 下拉刷新
				 */
				list2.setonRefreshListener(new MyListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						cpage2 = 1;
						Topfreshws2 topfresh = new Topfreshws2(siteid, newstype, titleid, 
									database, Tab1.this,toprefresh, toprefreshbutton,cpage2,adapter2,cursor2,list2);
						topfresh.execute();

					}
				});	
					break;
			case R.id.layout3:
				title_bo3.setVisibility(View.VISIBLE);
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.GONE);
				list3.setVisibility(View.VISIBLE);
				list1.setVisibility(View.GONE);
				list2.setVisibility(View.GONE);

				list3.setOnItemClickListener(new newsclick());
				textbar3.setTextColor(getResources().getColor(R.color.title));// 设置字体颜色
				textbar1.setTextColor(getResources().getColor(R.color.black));// 设置字体颜色
				textbar2.setTextColor(getResources().getColor(R.color.black));// 设置字体颜色
				// Tab 3 uses the fourth entry of titlelistzu when first is 1.
				titleid = titlelistzu[first + 2];// 赋值网络连接要用
				if(isfirstin3){
					//第一次进入时取数据库
					progressbar.setVisibility(View.VISIBLE);// 设置set为可见
					listtext.setVisibility(View.VISIBLE);// 设置set为可见
					
					DataBaseHelper dbh1 = new DataBaseHelper(Tab1.this, database,
							null, 1);
			 // Created only on the first visit; onDestroy closes it through cursor3.
			 cursor3 = dbh1.getList(titleid);// 增加一个游标，
			adapter3 = new myadapter(Tab1.this, R.layout.myadapater, cursor3,
					new String[] { "newstitle", "newstime" }, new int[] {
							R.id.username, R.id.userip });
			
			list3.setAdapter(adapter3);
			list3.setOnItemClickListener(new newsclick());
			progressbar.setVisibility(View.GONE);// 设置set为不可见
			listtext.setVisibility(View.GONE);// 设置set为不可见
			isfirstin3=false;
			if(list3.getCount() <= 2) {
			Datafromws listurl1 = new Datafromws(siteid,titleid,
					 database, Tab1.this, list3,
					 progressbar, toprefreshbutton, newstype,adapter3,cursor3);
				listurl1.execute();
				cpage3 = 1;
				}else{
					Topfreshws topfresh = new Topfreshws(siteid, newstype, titleid,
					    	    	  database, Tab1.this,toprefresh, toprefreshbutton, cpage3,adapter3,cursor3,list3);
					    topfresh.execute();
					    cpage3 = 1;
				}
			
				}else{
					if(list3.getCount() <= 2) {
						Datafromws listurl1 = new Datafromws(siteid,titleid,
								 database, Tab1.this, list3,
								 progressbar, toprefreshbutton, newstype,adapter3,cursor3);
							listurl1.execute();
							cpage3 = 1;
					  }
				}
				/**
				 * footclick加载更多	
				 *
				 */
				foot_loadmore.setOnClickListener(new foot(list3,cursor3,adapter3,newstype, cpage3,titleid));
				toprefreshbutton.setOnClickListener(new topbutton(list3,cursor3,adapter3,newstype, cpage3,titleid));

				/**
				 * 下拉刷新
				 */
				list3.setonRefreshListener(new MyListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						cpage3 = 1;
						Topfreshws2 topfresh = new Topfreshws2(siteid, newstype, titleid, 
									database, Tab1.this,toprefresh, toprefreshbutton,cpage3,adapter3,cursor3,list3);
						topfresh.execute();

					}
				});	
					
				break;
			}

		}
	};


	/**
	 * Opens the detail screen for a tapped row by matching the row's title text back to a stored
	 * record, not by using the row position or id.
	 */
	class newsclick implements AdapterView.OnItemClickListener {// 此处要做如果修改了title里的newstitle
		// 就冲突了
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The adapters bind the newstitle column to R.id.username, so this reads the tapped
			// row's title.
			TextView c = (TextView) arg1.findViewById(R.id.username);
			String newstitle = c.getText().toString();

			DataBaseHelper dbh = new DataBaseHelper(Tab1.this, database, null,
					1);
			SQLiteDatabase sq = dbh.getReadableDatabase();
			// Selects by exact title. If several rows share a title, whichever row the query
			// returns first is used.
			Cursor cursor = sq
					.query(
							database,
							new String[] { "newsid", "newstitle", "newstime",
									"newstype", "newsmemo", "titleid" },
							"newstitle=?", new String[] { newstitle }, null,
							null, null, null);
			cursor.moveToNext();
			
			Intent intent = new Intent(Tab1.this,
					Newsws.class);
			// On an empty result moveToNext leaves the cursor past the end, so no activity is
			// started.
			if (!cursor.isAfterLast()) {// 否者最后一下无值
				// 把值传送到下一个页面
				intent.putExtra("newsid", cursor.getString(cursor
						.getColumnIndex("newsid")));
				intent.putExtra("newstitle", cursor.getString(cursor
						.getColumnIndex("newstitle")));
				intent.putExtra("newstime", cursor.getString(cursor
						.getColumnIndex("newstime")));
				intent.putExtra("newstype", cursor.getString(cursor
						.getColumnIndex("newstype")));
				intent.putExtra("newsmemo", cursor.getString(cursor
						.getColumnIndex("newsmemo")));
				intent.putExtra("titleid", cursor.getString(cursor
						.getColumnIndex("titleid")));
				// Newsws receives the same name used here for the database and table.
				intent.putExtra("database", database);
				startActivity(intent);
			}
			// Closed whether or not a match was found; the helper and database are closed after
			// it.
			cursor.close();
			if (dbh != null) {
				dbh.close();
				sq.close();
			}
		}
	}
}
