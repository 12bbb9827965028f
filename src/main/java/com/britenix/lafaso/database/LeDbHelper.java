/*
 * Lazily builds one shared FinalDb handle on the application context. It exposes thin wrappers
 * that query, save, update and delete entity objects by class, with optional where and order-by
 * strings passed through unchanged. The helper registers itself as the database's update listener,
 * so version changes reach onUpgrade.
 */
package com.britenix.lafaso.database;

import android.database.sqlite.SQLiteDatabase;

import com.synerel.sdk.base.BaseApplication;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 数据库访问类
 * 
 */
public class LeDbHelper implements FinalDb.DbUpdateListener {

	private static final String DB_NAME = "lefen_db";
	/**
	 * Passed to FinalDb as the database version, together with this helper as the update listener.
	 */
	private static final int CUR_VERSION = 1;

	/**
	 * The single shared helper, created on the first getInstance call.
	 */
	private static LeDbHelper sSelf;
	private FinalDb mFinalDb;

	private LeDbHelper() {
		FinalDb.DaoConfig config = new FinalDb.DaoConfig();
		config.setContext(BaseApplication.getAppContext());
		config.setDbName(DB_NAME);
		config.setDbVersion(CUR_VERSION);
		config.setDbUpdateListener(this);
		mFinalDb = FinalDb.create(config);
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two helpers. Every later call
	 * returns the same instance and the same FinalDb handle.
	 */
	public synchronized static LeDbHelper getInstance() {
		if (sSelf == null) {
			sSelf = new LeDbHelper();
		}
		return sSelf;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion) {
		default:
			break;
		}
	}

	public <T> List<T> query(Class<T> clazz, String orderBy) {
		return mFinalDb.findAll(clazz, orderBy);
	}

	public <T> List<T> query(Class<T> clazz) {
		return mFinalDb.findAll(clazz);
	}

	/**
	 * The where string goes unchanged to FinalDb as the filter condition. Callers build it
	 * themselves.
	 */
	public <T> List<T> queryByWhere(Class<T> clazz, String where) {
		return mFinalDb.findAllByWhere(clazz, where);
	}

	public <T> List<T> queryByWhere(Class<T> clazz, String where,
			String orderBy) {
		return mFinalDb.findAllByWhere(clazz, where, orderBy);
	}

	public void update(Object entity, String strWhere) {
		mFinalDb.update(entity, strWhere);
	}

	public void update(Object entity) {
		mFinalDb.update(entity);
	}

	public void insert(Object entity) {
		mFinalDb.save(entity);
	}

	public void delete(Object entity) {
		mFinalDb.delete(entity);
	}

	public void deleteAll(Class<?> clazz) {
		mFinalDb.deleteAll(clazz);
	}

	public void delete(Class<?> clazz, String where) {
		mFinalDb.deleteByWhere(clazz, where);
	}

	public void deleteById(Class<?> clazz, Object entityId) {
	}
}
