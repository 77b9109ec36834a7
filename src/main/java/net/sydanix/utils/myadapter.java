/*
 * Subclasses the support SimpleCursorAdapter, passing every constructor argument straight through
 * and changing no behaviour.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

public class myadapter extends SimpleCursorAdapter {
	public myadapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
	}
}
