/*
 * Keeps up to 20 timestamped search keywords in memory, inserting new ones at the front, and
 * mirrors the list to a JSON file under the app's external cache directory. addRecord refreshes or
 * inserts a keyword and saves asynchronously. getHistoryRecord loads the file only when memory is
 * empty, merges it with keywords added in the meantime and returns a sorted copy. The file path is
 * computed once in the static initializer, which needs the application context.
 */
package com.britenix.lafaso.search.manager;

import android.os.Environment;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.britenix.lafaso.search.model.entity.HistoryRecord;
import com.britenix.lafaso.search.model.result.HitoryRecordResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryManager {
    private static String CACHEFILE;

    private static final int MAX_RECORD = 20;
	/**
	 * The list is capped at MAX_RECORD: after a front insert brings it to 21 entries, index 20 is
	 * removed.
	 */
	private List<HistoryRecord> mRecords = new ArrayList<HistoryRecord>();
	
	static {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        rootPath += "/Android/data/" + BaseApplication.getAppContext().getPackageName() + "/cache";                  
        CACHEFILE = rootPath + "/searchHistory";        
	}

	public void addRecord(String key) {
		// An existing keyword only gets a new timestamp and keeps its position; the order comes
		// back from the sort in getHistoryRecord.
		HistoryRecord record = findRecord(key);
		if (record != null) {
			record.setTimeStamp(System.currentTimeMillis());
		} else {
			record = new HistoryRecord();
			record.setTimeStamp(System.currentTimeMillis());
			record.setKeyWord(key);
			record.setTimeStamp(System.currentTimeMillis());
			mRecords.add(0, record);
			if (mRecords.size() > MAX_RECORD) {
				mRecords.remove(MAX_RECORD);
			}
		}
		JsonPersistence.saveJsonAsync(mRecords, mRecords.getClass(), CACHEFILE);
	}

	public void getHistoryRecord(final JsonPersistence.JsonPersistenceCallback callback) {
		if (mRecords == null || mRecords.isEmpty()) {
			JsonPersistence.getDataAsync(HitoryRecordResult.class, CACHEFILE,
					new JsonPersistence.JsonPersistenceCallback() {
						@Override
						public <T> void onResult(boolean cache, T data) {
							List<HistoryRecord> list = null;
							if (data != null) {
								// Loaded records are appended after the in-memory ones, keywords
								// already present are skipped, the list is trimmed to 20 and the
								// merged list is saved back.
								List<HistoryRecord> loaded = (List) ((HitoryRecordResult) data).data;
								if (mRecords != null && !mRecords.isEmpty()) {
									// Keywords added while the file was being read are kept ahead of the loaded ones.
									if (loaded != null) {
										for (HistoryRecord r : loaded) {
											if (r != null && findRecord(r.getKeyWord()) == null) {
												mRecords.add(r);
											}
										}
										while (mRecords.size() > MAX_RECORD) {
											mRecords.remove(MAX_RECORD);
										}
									}
									JsonPersistence.saveJsonAsync(mRecords, mRecords.getClass(), CACHEFILE);
								} else if (loaded != null) {
									mRecords = loaded;
								}
								if (mRecords != null) {
									// Sorting uses HistoryRecord's natural ordering.
									Collections.sort(mRecords);
								}
							}

							if (callback != null) {
								if (mRecords != null) {
									list = new ArrayList<HistoryRecord>(
											mRecords);
								}
								callback.onResult(true, list);
							}
						}
					});
		} else {
			Collections.sort(mRecords);
			// The caller gets a copy, so changes it makes do not reach mRecords.
			callback.onResult(true, new ArrayList<HistoryRecord>(mRecords));
		}
	}

	public void updateRecord(HistoryRecord record) {
		JsonPersistence.saveJsonAsync(mRecords, mRecords.getClass(), CACHEFILE);
		Collections.sort(mRecords);
	}

	private HistoryRecord findRecord(String keyWord) {
		// Matching is exact and case-sensitive, and null entries are skipped.
		for (HistoryRecord record : mRecords) {
			if (record == null) {
				continue;
			}
			if (record.getKeyWord().equals(keyWord)) {
				return record;
			}
		}
        return null;
	}

	public void clear() {
		mRecords.clear();
        JsonPersistence.deleteCache(CACHEFILE);
	}
}
