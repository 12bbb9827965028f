package com.britenix.lafaso.search.model.entity;

/**
 * One searched keyword with the time it was last searched; sorting puts the newest first.
 */
public class HistoryRecord implements Comparable<HistoryRecord> {
	/** The row id when the older copy (J/search SearchDbHelper) keeps records in its database. */
	private int id;
	private String keyWord;
	private long timeStamp;

	public int getId() {
		return id;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public int compareTo(HistoryRecord another) {
		if (another == null) {
			return -1;
		}
		return timeStamp > another.timeStamp ? -1 : (timeStamp == another.timeStamp ? 0 : 1);
	}
}
