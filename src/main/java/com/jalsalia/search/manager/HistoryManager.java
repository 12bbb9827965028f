/*
 * Keeps up to 20 search keywords with timestamps in memory and mirrors them to a JSON file on
 * external storage. addRecord and updateRecord write the whole list asynchronously after each
 * change; getHistoryRecord reads the file only when the in-memory list is empty, merges any
 * keywords added in the meantime, and hands callers a sorted copy.
 */
package com.jalsalia.search.manager;

import android.os.Environment;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.britenix.lafaso.search.model.entity.HistoryRecord;
import com.jalsalia.search.model.result.HitoryRecordResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryManager {
	/**
	 * Built once when the class loads, so BaseApplication's context must already exist by then.
	 */
	private static String CACHEFILE = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/Android/data/"
			+ BaseApplication.getAppContext().getPackageName()
			+ "/cache/searchHistory";
	
	private static final int MAX_RECORD = 20;
	private List<HistoryRecord> mRecords = new ArrayList<HistoryRecord>();

	/**
	 * A keyword already stored only gets a new timestamp and keeps its position until the next
	 * sort in getHistoryRecord reorders it.
	 */
	public void addRecord(String str) {
		HistoryRecord record = findRecord(str);
		if (record != null) {
			record.setTimeStamp(System.currentTimeMillis());
		} else {
			record = new HistoryRecord();
			record.setTimeStamp(System.currentTimeMillis());
			record.setKeyWord(str);
			record.setTimeStamp(System.currentTimeMillis());
			// New keywords go to the front; with 20 already stored, the element pushed to index 20
			// is dropped.
			mRecords.add(0, record);
			if(mRecords.size() > MAX_RECORD){
				mRecords.remove(MAX_RECORD);
			}
		}
		JsonPersistence.saveJsonAsync(mRecords, mRecords.getClass(), CACHEFILE);
	}

	public void getHistoryRecord(final JsonPersistence.JsonPersistenceCallback callback) {
		// Callers always receive a copy, and success is always true; data may be empty when nothing
		// was loaded.
		if (mRecords != null && !mRecords.isEmpty()) {
			Collections.sort(mRecords);
			callback.onResult(true, new ArrayList<HistoryRecord>(mRecords));
		} else {
			// The file is read only while memory holds no records.
			JsonPersistence.getDataAsync(HitoryRecordResult.class, CACHEFILE,
					new JsonPersistence.JsonPersistenceCallback() {
						@Override
						public <T> void onResult(boolean success, T result) {
							if (result != null) {
								// The loaded list replaces the in-memory one unless keywords were added meanwhile;
								// a missing list becomes empty.
								List<HistoryRecord> loaded = (List) ((HitoryRecordResult) result).data;
								if (mRecords != null && !mRecords.isEmpty()) {
									// Keywords added while the file was being read are kept ahead of the loaded ones.
									if (loaded != null) {
										for (HistoryRecord r : loaded) {
											if (r != null && findRecord(r.getKeyWord()) == null) {
												mRecords.add(r);
											}
										}
										// Trimming from index 20 drops the loaded entries appended
										// last, so the in-memory keywords at the front survive.
										while (mRecords.size() > MAX_RECORD) {
											mRecords.remove(MAX_RECORD);
										}
									}
									JsonPersistence.saveJsonAsync(mRecords, mRecords.getClass(), CACHEFILE);
								} else {
									mRecords = loaded;
								}
								if (mRecords == null) {
									mRecords = new ArrayList<HistoryRecord>();
								}
								if (mRecords != null) {
									// 排序
									Collections.sort(mRecords);
								}
							}
							if (callback != null) {
								List<HistoryRecord> data = null;
								if (mRecords != null) {
									data = new ArrayList<HistoryRecord>(mRecords);
								}
								callback.onResult(true, data);
							}
						}
					});
		}
	}

	public void updateRecord(HistoryRecord record) {
		JsonPersistence.saveJsonAsync(mRecords, mRecords.getClass(), CACHEFILE);
		// Saves first and sorts after, so the file receives the list in its order before sorting.
		Collections.sort(mRecords);
	}

	private HistoryRecord findRecord(String keyWord) {
		HistoryRecord keyRecord=null;
		for(HistoryRecord record : mRecords){
			// Returns the first record whose keyword equals the argument; skips null records, but
			// each stored record needs a non-null keyword.
			if(record != null && record.getKeyWord().equals(keyWord)){
				keyRecord=record;
				return keyRecord;
			}
		}
		return keyRecord;
	}

	public void clear() {
		mRecords.clear();
		// Empties both the memory list and the cache file.
		JsonPersistence.deleteCache(CACHEFILE);
	}
}
