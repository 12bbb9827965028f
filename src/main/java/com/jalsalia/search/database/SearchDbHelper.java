/*
 * Keeps search history as HistoryRecord rows in an afinal FinalDb database named search. The
 * constructor configures and opens it with the application context before any other method runs.
 * The other methods save, list, update, delete or clear records. Update and delete find a row
 * through a where clause built from the record's id.
 */
package com.jalsalia.search.database;

import android.database.sqlite.SQLiteDatabase;

import com.synerel.sdk.base.BaseApplication;
import com.britenix.lafaso.search.model.entity.HistoryRecord;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class SearchDbHelper implements FinalDb.DbUpdateListener {

    private static final int CUR_VERSION = 1;
    private static final String DB_NAME = "search";

    private FinalDb mFinalDb;

    public SearchDbHelper() {
        // 配置数据库
        FinalDb.DaoConfig config = new FinalDb.DaoConfig();
        config.setContext(BaseApplication.getAppContext());
        config.setDbName(DB_NAME);
        config.setDbVersion(CUR_VERSION);
        // Registers this helper so FinalDb calls its onUpgrade method on a version upgrade.
        config.setDbUpdateListener(this);
        mFinalDb = FinalDb.create(config);
    }

    /**
     * 插入数据
     */
    public void addSearchHistory(HistoryRecord record) {
        mFinalDb.save(record);
    }

    /**
     * 从数据库获取历史
     */
    public List<HistoryRecord> queryHistoryRecord() {
        // Sorts by the timeStamp column, which SQL orders ascending by default.
        return mFinalDb.findAll(HistoryRecord.class,
                "timeStamp");
    }

    /**
     * 更新table中的数据
     */
    public void updateHistory(HistoryRecord record) {
        // Record id 7 gives the clause "id =7", which matches only that row.
        String strwhere = "id =" + record.getId();
        mFinalDb.update(record, strwhere);
    }

    /**
     * 删除历史
     */
    public void deleteHistory(HistoryRecord record) {
        String strwhere = "id =" + record.getId();
        mFinalDb.deleteByWhere(HistoryRecord.class, strwhere);
    }

    /**
     * clear database
     */
    public void clearHistory() {
        mFinalDb.deleteAll(HistoryRecord.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int nowVersion) {
    }
}
