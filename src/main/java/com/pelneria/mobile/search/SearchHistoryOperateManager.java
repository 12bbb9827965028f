/*
 * Static entry points that fetch the shared SearchHistoryDataBaseHelper for the given context and
 * forward each call unchanged, so screens need not hold the helper themselves. Callers must close
 * cursors returned by getAllItem.
 */
package com.pelneria.mobile.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SearchHistoryOperateManager {
	public static boolean insertDate(Context context, ContentValues values) {
		boolean result = false;
		result = SearchHistoryDataBaseHelper.getInstance(context).insertDate(
				values);
		return result;
	}

	public static Cursor getAllItem(Context context) {
		Cursor cursor = null;
		cursor = SearchHistoryDataBaseHelper.getInstance(context).getAllItem();
		return cursor;
	}

	public static boolean deleteAndUpdateDate(Context context,
			String table, long id) {
		boolean result = false;
		result = SearchHistoryDataBaseHelper.getInstance(context)
				.deleteAndUpdateDate(table, id);
		return result;
	}

	public static void deleteAll(Context context) {
		SearchHistoryDataBaseHelper.getInstance(context)
				.deleteAll();
	}
}
