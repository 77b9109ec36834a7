/*
 * Tracks a vertical drag that starts while the header row is the first visible position, and turns
 * it into a refresh when the finger is released more than PULL pixels lower. A startY of -1 means
 * no drag is being tracked, and the refreshing flag blocks further refreshes until
 * onRefreshComplete.
 */
package net.sydanix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh. Its header, which is not selectable, counts in getCount().
 * A pull from the top of the list past PULL pixels calls the listener once, until
 * onRefreshComplete().
 */
public class MyListView extends ListView {
	private static final int PULL = 100;
	private TextView header;
	private OnRefreshListener refreshListener;
	private float startY = -1;
	private boolean refreshing;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setText("下拉刷新");
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Example: down at y 50 with the list at the top, released at y 180; 130 exceeds 100,
			// so the listener runs.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && !refreshing) {
				header.setText(ev.getY() - startY > PULL ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && ev.getY() - startY > PULL && refreshListener != null && !refreshing) {
				refreshing = true;
				header.setText("正在刷新…");
				refreshListener.onRefresh();
			} else if (!refreshing) {
				header.setText("下拉刷新");
			}
			startY = -1;
			break;
		}
		// Every event still reaches ListView, so ordinary scrolling works alongside the pull
		// tracking.
		return super.onTouchEvent(ev);
	}
}
