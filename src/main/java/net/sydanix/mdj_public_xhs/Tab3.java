/*
 * Shows the news of three channels in one tab, each in its own MyListView backed by a
 * SimpleCursorAdapter over rows read from the local "title" database. onCreate reads the channel
 * ids from the "tzm" preference, builds channel 1, and then starts either a Datafromnet1 load or a
 * Topfresh3 refresh depending on how many items list1 reports. Tapping a channel header swaps
 * which list is visible, highlights that header, and sets the shared titleid and newstype fields.
 * On the first visit it also builds that channel's cursor and adapter, and on every visit it
 * rebinds the shared footer button, top refresh button and pull-refresh listener to that channel.
 * Tapping an item looks the row up again by its title and opens News with the row's columns as
 * extras.
 */
package net.sydanix.mdj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.Datafromnet1;
import net.sydanix.utils.Loadfromsql1;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.Topfresh1;
import net.sydanix.utils.Topfresh2;
import net.sydanix.utils.Topfresh3;

/**
 * The activity holds shared state for all handlers. titleid and newstype describe the selected
 * channel, and the three cursor and adapter pairs are created lazily, one per channel.
 */
public class Tab3 extends Activity {
	
	private ProgressBar progressbar;		// 列表加载进度条
	private ProgressBar toprefresh;			// 顶部刷新轮
	private Button toprefreshbutton;		// 顶部刷新按钮
	private MyListView list1,list2,list3;	// 列表1，列表2，列表3
	private Button foot_loadmore;			// 底部刷新按钮
	private TextView foot_text;				// 底部刷新文本
	private ProgressBar foot_progressbar;	// 底部刷新进度条
	private Datafromnet1 listurl;			// 网络数据下载
	private SharedPreferences sp_read;		// 实例化参数文件对象
	private SimpleCursorAdapter adapter1,adapter2,adapter3;	// 数据适配器
	private Cursor cursor1,cursor2,cursor3;	// 游标
	/**
	 * This is passed as the name argument of every DataBaseHelper, used as the table name in
	 * newsclick's query, and sent to News as an extra.
	 */
	private String database = "title";		// 数据库名称
	private String titlezu[];					// 取得的频道组数据
	private String titlelistzu[];				// 取得的频道列表数据
	private String titleid;				// 频道名称
	private String newstype;			// 新闻类型
	/**
	 * This is the offset into the first tzm group. Channels 1 to 3 read indexes first, first+1 and
	 * first+2, so with 4 they read fields 4, 5 and 6.
	 */
	protected int first = 4;			// 第一个频道在tzm第一组中的位置
	/**
	 * It is kept as a String because it is passed unchanged to Datafromnet1, Topfresh1 and
	 * Topfresh3.
	 */
	private String maxnet = "20";		// 新闻条数
	private TextView listtext;
	private RelativeLayout layout1,layout2,layout3;	// 频道布局
	private RelativeLayout title_bo1,title_bo2,title_bo3;	// 频道底线
	private TextView textbar1,textbar2,textbar3;
	private Button home;	//返回按钮
	/**
	 * Each flag stays true until that channel's cursor and adapter exist. It is cleared once, so
	 * later header clicks reuse the adapter instead of querying again.
	 */
	private boolean isfirstin1=true,isfirstin2=true,isfirstin3=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3);
		// 取得列表，按钮实例
		list1 = (MyListView)this.findViewById(R.id.newslist1);
		list2 = (MyListView)this.findViewById(R.id.newslist2);
		list3 = (MyListView)this.findViewById(R.id.newslist3);
		progressbar = (ProgressBar)findViewById(R.id.listfresh);
		toprefresh = (ProgressBar)findViewById(R.id.toprefresh);
		toprefreshbutton = (Button)findViewById(R.id.toprefreshbutton);
		home=(Button)findViewById(R.id.home);
		// Finishing the activity leads to onDestroy, which closes the channel cursors.
		home.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
      	Tab3.this.finish();
      }
  });
		listtext = (TextView)findViewById(R.id.listtext);
		// 取得脚部视图
		View footView = this.getLayoutInflater().inflate(R.layout.foot, null);
		// 将脚部视图添加到列表末尾
		list1.addFooterView(footView);
		list2.addFooterView(footView);
		list3.addFooterView(footView);
		foot_loadmore = (Button)findViewById(R.id.foot_loadmore);
		foot_text = (TextView)findViewById(R.id.foot_text);
		foot_progressbar = (ProgressBar)findViewById(R.id.foot_progressbar);
		
		layout1 = (RelativeLayout)findViewById(R.id.layout1);
		layout2 = (RelativeLayout)findViewById(R.id.layout2);
		layout3 = (RelativeLayout)findViewById(R.id.layout3);
		
		title_bo1 = (RelativeLayout)findViewById(R.id.title_bo1);
		title_bo2 = (RelativeLayout)findViewById(R.id.title_bo2);
		title_bo3 = (RelativeLayout)findViewById(R.id.title_bo3);
		
		textbar1 = (TextView)findViewById(R.id.title_bar1);
		textbar2 = (TextView)findViewById(R.id.title_bar2);
		textbar3 = (TextView)findViewById(R.id.title_bar3);
		
		layout1.setOnClickListener(onClickListener);
		layout2.setOnClickListener(onClickListener);
		layout3.setOnClickListener(onClickListener);
		

  	
		//参数设置
		sp_read = getSharedPreferences("Mdj_pub", MODE_PRIVATE);
		// The "tzm" preference must hold '%'-separated groups whose first group has at least
		// first+3 '#'-separated fields. Indexes first, first+1 and first+2 give the ids of channels
		// 1, 2 and 3, and a shorter or missing value makes the indexing throw.
		titlezu = sp_read.getString("tzm","").split("%");
		titlelistzu = titlezu[0].split("#");
		titleid = titlelistzu[first];
		newstype = "1";
		
		// Channel 1 starts selected, so only list1 and its underline are shown.
		list2.setVisibility(View.GONE);
		list3.setVisibility(View.GONE);
		title_bo1.setVisibility(View.VISIBLE);
		title_bo2.setVisibility(View.GONE);
		title_bo3.setVisibility(View.GONE);
		list1.setOnItemClickListener(new newsclick());
		// On a new instance this flag is still true, so onCreate always builds cursor1 and
		// adapter1 before any header is tapped.
		if (isfirstin1){			// 列表1显示
  	progressbar.setVisibility(View.VISIBLE);
  	listtext.setVisibility(View.VISIBLE);
		DataBaseHelper dbh1 = new DataBaseHelper(Tab3.this, database, null, 1);
		cursor1 = dbh1.getList(titleid);
		adapter1 = new SimpleCursorAdapter(
                this, 
                R.layout.user,
                cursor1, 							// 数据来源 
                new String[] {"newstitle","newstime"}, 	// 在数据库中的列名
                new int[] {R.id.username,R.id.userip});	// 在layout文件中的id
  	// 显示
		list1.setAdapter(adapter1);
  	progressbar.setVisibility(View.GONE);
  	listtext.setVisibility(View.GONE);
  	isfirstin1= false;
  	//判断是否有数据
  	if (list1.getCount()<=2){
			Datafromnet1 listurl1 = new Datafromnet1(newstype,titleid,database,Tab3.this,list1,progressbar,toprefreshbutton,maxnet,adapter1,cursor1);
			listurl1.execute();
			}else{
				Topfresh3 topfresh = new Topfresh3(newstype,titleid,database,Tab3.this,toprefresh,toprefreshbutton,maxnet,adapter1,cursor1);				
				topfresh.execute();
				}
		}
		// These listeners are bound after the if block so that adapter1 and cursor1 already exist.
		// foot and topbutton keep these references from the moment they are constructed.
		foot_loadmore.setOnClickListener(new foot(list1,cursor1,adapter1,newstype));
		toprefreshbutton.setOnClickListener(new topbutton(cursor1,adapter1,newstype));
		// The anonymous listener reads newstype, titleid, adapter1 and cursor1 when it fires, so
		// it uses the values current at that moment rather than those at creation.
		list1.setonRefreshListener(new MyListView.OnRefreshListener() {
      public void onRefresh() {     	
      	Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,Tab3.this,list1,toprefreshbutton,adapter1,cursor1);				
				topfresh.execute();
      }
  });
	}
	@Override
	protected void onDestroy() {
		// cursor2 and cursor3 stay null until their channel is first opened, and they are passed
		// here as they stand.
		DataBaseHelper.close(cursor1, cursor2, cursor3);
		super.onDestroy();
	}
	//频道按钮事件
	private View.OnClickListener onClickListener = new View.OnClickListener(){
		
		int startX;
		
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.layout1:
				title_bo1.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				//列表显示控制
				list1.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				list3.setVisibility(View.GONE);
				list1.setOnItemClickListener(new newsclick());
				//频道文字颜色
				textbar1.setTextColor(getResources().getColor(R.color.title));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));
				//设置所选内容参数
				newstype = "1";
				// There is no isfirstin1 check because onCreate always creates list1's adapter.
				// Only an empty list needs a new download.
				titleid = titlelistzu[first];
				// 列表判断和显示
	    	if (list1.getCount()<=2){		// 如果没有数据就下载
						listurl = new Datafromnet1(newstype,titleid,database,Tab3.this,list1,progressbar,toprefreshbutton,maxnet,adapter1,cursor1);
						listurl.execute();
						}
	    	// Rebinding is needed because the footer and top button may still hold the cursor and
	    	// adapter of the channel shown before.
	    	foot_loadmore.setOnClickListener(new foot(list1,cursor1,adapter1,newstype));						// 底部刷新
	    	toprefreshbutton.setOnClickListener(new topbutton(cursor1,adapter1,newstype));					// 顶部刷新
	    	list1.setonRefreshListener(new MyListView.OnRefreshListener() {
	          public void onRefresh() {     
	          	Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,Tab3.this,list1,toprefreshbutton,adapter1,cursor1);				
	  				topfresh.execute();
	          }
	      });
	    	break;			
			case R.id.layout2:
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.VISIBLE);
				title_bo3.setVisibility(View.GONE);
				list1.setVisibility(View.GONE);
				list2.setVisibility(View.VISIBLE);
				list3.setVisibility(View.GONE);
					newstype = "1";
					// Channel 2's id is the tzm field right after channel 1's.
					titleid = titlelistzu[first + 1];
					textbar2.setTextColor(getResources().getColor(R.color.title));
					textbar1.setTextColor(getResources().getColor(R.color.black));
					textbar3.setTextColor(getResources().getColor(R.color.black));
		    	// The first visit builds cursor2 and adapter2. Clearing the flag means this query
		    	// runs once per activity instance.
		    	if (isfirstin2){			// 列表显示
		    		progressbar.setVisibility(View.VISIBLE);
		    		listtext.setVisibility(View.VISIBLE);
		    		DataBaseHelper dbh1 = new DataBaseHelper(Tab3.this, database, null, 1);
		    		cursor2 = dbh1.getList(titleid);
		    		adapter2 = new SimpleCursorAdapter(
								      Tab3.this, 
								      R.layout.user,
								      cursor2, 							// 数据来源 
								      new String[] {"newstitle","newstime"}, 	// 在数据库中的列名
								      new int[] {R.id.username,R.id.userip});	// 在layout文件中的id
		    		// 显示
		    		list2.setAdapter(adapter2);
		      	list2.setOnItemClickListener(new newsclick());
		      	progressbar.setVisibility(View.GONE);
		      	listtext.setVisibility(View.GONE);
		      	isfirstin2= false;
		      	if (list2.getCount()<=2){
						listurl = new Datafromnet1(newstype,titleid,database,Tab3.this,list2,progressbar,toprefreshbutton,maxnet,adapter2,cursor2);
						listurl.execute();
						}else{
							// Unlike channel 1 in onCreate, which uses Topfresh3, a populated
							// channel 2 list gets Topfresh1 on its first visit.
							Topfresh1 topfresh = new Topfresh1(newstype,titleid,database,Tab3.this,toprefresh,toprefreshbutton,maxnet,adapter2,cursor2);				
							topfresh.execute();
							}

		    		}else{
		    			// On later visits only a list reporting 2 or fewer items starts a new
		    			// download. A populated list is shown as it is, without a top refresh.
		    			if(list2.getCount()<=2){
		    				listurl = new Datafromnet1(newstype,titleid,database,Tab3.this,list2,progressbar,toprefreshbutton,maxnet,adapter2,cursor2);
		    				listurl.execute();
		    				}
		    			}
		    	// cursor2 and adapter2 are set here, because the first-visit branch above must
		    	// have run on an earlier or the current click.
		    	foot_loadmore.setOnClickListener(new foot(list2,cursor2,adapter2,newstype));
		    	toprefreshbutton.setOnClickListener(new topbutton(cursor2,adapter2,newstype));
		    	list2.setonRefreshListener(new MyListView.OnRefreshListener() {
		          public void onRefresh() {     
		          	Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,Tab3.this,list2,toprefreshbutton,adapter2,cursor2);				
		  				topfresh.execute();
		          }
		      });
					break;
			case R.id.layout3:
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.GONE);
				title_bo3.setVisibility(View.VISIBLE);
				list1.setVisibility(View.GONE);
				list2.setVisibility(View.GONE);
				list3.setVisibility(View.VISIBLE);
					newstype = "1";
					// Channel 3 reads index first+2, so with first at 4 the first tzm group needs
					// at least 7 fields.
					titleid = titlelistzu[first + 2];
					textbar3.setTextColor(getResources().getColor(R.color.title));
					textbar1.setTextColor(getResources().getColor(R.color.black));
					textbar2.setTextColor(getResources().getColor(R.color.black));
		    	// This is the same lazy setup as channel 2, applied to cursor3 and adapter3 and
		    	// followed by the same empty-or-refresh choice.
		    	if (isfirstin3){			// 列表显示
		    		progressbar.setVisibility(View.VISIBLE);
		    		listtext.setVisibility(View.VISIBLE);
		    		DataBaseHelper dbh1 = new DataBaseHelper(Tab3.this, database, null, 1);
		    		cursor3 = dbh1.getList(titleid);
		    		adapter3 = new SimpleCursorAdapter(
								      Tab3.this, 
								      R.layout.user,
								      cursor3, 							// 数据来源 
								      new String[] {"newstitle","newstime"}, 	// 在数据库中的列名
								      new int[] {R.id.username,R.id.userip});	// 在layout文件中的id
		    		// 显示
		    		list3.setAdapter(adapter3);
		      	list3.setOnItemClickListener(new newsclick());
		      	progressbar.setVisibility(View.GONE);
		      	listtext.setVisibility(View.GONE);
		      	isfirstin3= false;
		      	if (list3.getCount()<=2){
						listurl = new Datafromnet1(newstype,titleid,database,Tab3.this,list3,progressbar,toprefreshbutton,maxnet,adapter3,cursor3);
						listurl.execute();
						}else{
							Topfresh1 topfresh = new Topfresh1(newstype,titleid,database,Tab3.this,toprefresh,toprefreshbutton,maxnet,adapter3,cursor3);				
							topfresh.execute();
							}

		    		}else{
		    			if(list3.getCount()<=2){
		    				listurl = new Datafromnet1(newstype,titleid,database,Tab3.this,list3,progressbar,toprefreshbutton,maxnet,adapter3,cursor3);
		    				listurl.execute();
		    				}
		    			}
		    	foot_loadmore.setOnClickListener(new foot(list3,cursor3,adapter3,newstype));
		    	toprefreshbutton.setOnClickListener(new topbutton(cursor3,adapter3,newstype));
		    	list3.setonRefreshListener(new MyListView.OnRefreshListener() {
		          public void onRefresh() {     
		          	Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,Tab3.this,list3,toprefreshbutton,adapter3,cursor3);				
		  				topfresh.execute();
		          }
		      });
					break;
			}
		}
	};
		/**
		 * This is the load-more handler for the footer button. It keeps the list, cursor, adapter
		 * and newstype of the channel it was built for, but reads titleid from the activity on
		 * each click. It therefore matches the visible channel only because every switch installs
		 * a new instance.
		 */
		class foot implements View.OnClickListener{
			private SimpleCursorAdapter adapter;
			private Cursor cursor;
			private MyListView list;
			private String newstype;
			public foot(MyListView list, Cursor cursor,SimpleCursorAdapter adapter,String newstype){
				this.list=list;
				this.cursor=cursor;
				this.adapter=adapter;
				this.newstype = newstype;
			}
			public void onClick(View v) {
				// Each click starts a new Loadfromsql1 with the footer widgets, the top refresh
				// button and the captured list, adapter and cursor.
				Loadfromsql1 listurl = new Loadfromsql1(titleid,database,Tab3.this,list,foot_progressbar,foot_loadmore,foot_text,toprefreshbutton,adapter,cursor,newstype);
        listurl.execute();
			}
		}
		/**
		 * This handler opens News for a tapped row. The row is found again in the database by the
		 * text of its username view, which the adapter fills from the newstitle column.
		 */
		class newsclick implements AdapterView.OnItemClickListener{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				TextView c = (TextView)arg1.findViewById(R.id.username);
				String newstitle = c.getText().toString();
				DataBaseHelper dbh = new DataBaseHelper(Tab3.this, database, null, 1);
				SQLiteDatabase sq = dbh.getReadableDatabase();
				// If several rows share the title, moveToNext takes the first one the query
				// returns. With no match, isAfterLast is true and no activity is started.
				Cursor cursor=sq.query(database, new String[] { "newsid", "newstitle", "newstime", "newstype", "newsmemo" }, "newstitle=?", new String[]{newstitle}, null, null, null,null);
				cursor.moveToNext();
				Intent intent = new Intent(Tab3.this,News.class);
				if(!cursor.isAfterLast()){
					intent.putExtra("newsid", cursor.getString(cursor.getColumnIndex("newsid")));
					intent.putExtra("newstitle", cursor.getString(cursor.getColumnIndex("newstitle")));
					intent.putExtra("newstime", cursor.getString(cursor.getColumnIndex("newstime")));
					intent.putExtra("newstype", cursor.getString(cursor.getColumnIndex("newstype")));
					intent.putExtra("newsmemo", cursor.getString(cursor.getColumnIndex("newsmemo")));
					intent.putExtra("database", database);
					startActivity(intent);
				}
				// The cursor, helper and database are closed whether or not a row was found.
				cursor.close();
				if (dbh != null) {
		      dbh.close();
		      sq.close();	     
			  }
			}
		}
		// 顶部刷新事件
		class topbutton implements View.OnClickListener{
			/**
			 * Like foot, this handler fixes the adapter, cursor and newstype at construction but
			 * reads titleid from the activity on each click. Every click starts a new Topfresh1
			 * that is given the top spinner and the button itself.
			 */
			private SimpleCursorAdapter adapter;
			private Cursor cursor;
			private String newstype;
			public topbutton(Cursor cursor,SimpleCursorAdapter adapter,String newstype){
				this.cursor=cursor;
				this.adapter=adapter;
				this.newstype = newstype;
			}
			public void onClick(View v) {
				Topfresh1 topfresh = new Topfresh1(newstype,titleid,database,Tab3.this,toprefresh,toprefreshbutton,maxnet,adapter,cursor);				
        topfresh.execute();
			}
		}
}
