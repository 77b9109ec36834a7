/*
 * Deletes every database the app owns, the favourites in sc included.
 */
package net.sydanix.utils;

import android.content.Context;

/**
 * 缓存清理: deletes the app's databases.
 */
public class DataCleanManager {
	public void cleanDatabases(Context context) {
		for (String name : context.databaseList()) {
			context.deleteDatabase(name);
		}
	}
}
