/*
 * Keeps locally recorded browsing paths per product in SQLite and reads and deletes them for the
 * currently signed-in user. Each public method takes a database from the shared BIPathDBHelper and
 * wraps its statement in a transaction, and each logs and swallows any exception. Reads go through
 * reOrderList, so rows with a non-empty path come before rows without one. The id lookups and
 * deletes build on findDataByProductId and findAll, so they share that ordering.
 */
package com.pelneria.mobile.commons.bi.path;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelneria.mobile.LFAccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * bi路径数据库操作类
 * 
 */
public class BIPathDBManager {

	/**
	 * Created on first getInstance call and reused afterwards, so every caller shares one helper.
	 */
	private static BIPathDBManager instance;

	private BIPathDBHelper biDBHelper;

	private BIPathDBManager() {
		biDBHelper = new BIPathDBHelper();
	}

	public static BIPathDBManager getInstance() {
		if (instance == null) {
			instance = new BIPathDBManager();
		}
		return instance;
	}

	/**
	 * 插入数据
	 * 
	 * @param bean
	 */
	public void insert(BIPathBean bean) {
		// Rows without a product id are dropped silently.
		if( TextUtils.isEmpty( bean.product_id ) ){
			return ;
		}
		SQLiteDatabase db = this.biDBHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			// Only userid, product_id and path are written here, so ismobilesale stays null for
			// rows inserted this way.
			values.put("userid", bean.userid);
			values.put("product_id", bean.product_id);
			values.put("path", bean.path);
			db.insert(BIPathDBHelper.TABLENAME, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 根据商品id查询所有数据
	 * 
	 * @return result
	 */
	public List<BIPathBean> findDataByProductId(String product_id) {
		// Only rows of the current user are returned, with path-bearing rows first (order 0).
		List<BIPathBean> result = new ArrayList<BIPathBean>();
		SQLiteDatabase db = this.biDBHelper.getReadableDatabase();
		try {
			db.beginTransaction();
			String selection = "userid=? and product_id = ?";
			String[] selectionArgs = { LFAccountManager.getUserId(),product_id };
			Cursor cur = db.query(BIPathDBHelper.TABLENAME, null, selection,
					selectionArgs, null, null, null);// 查询并获得游标
			while (cur.moveToNext()) {
				BIPathBean biBean = new BIPathBean();
				biBean.id = cur.getInt(cur.getColumnIndex("id"));
				biBean.userid = cur.getString(cur.getColumnIndex("userid"));
				biBean.product_id = cur.getString(cur.getColumnIndex("product_id"));
				biBean.path = cur.getString(cur.getColumnIndex("path"));
				result.add(biBean);
			}
			cur.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		reOrderList(result,0);
		return result;
	}

	/**
	 * 返回最后一个或者第一个bipath的id
	 * @param order 排序规则 0 为顺序 1 为倒叙
	 * @param product_id
	 * @return
	 */
	public int returnBiPathIdByProductId(int order,String product_id) {
		List<BIPathBean> list = findDataByProductId( product_id );
		reOrderList(list, order);
		// Example with rows in query order id 1 (path "a"), id 2 (empty), id 3 (path "b"): order 0
		// gives [1,3,2] and returns 1, order 1 gives [2,1,3] and returns 3. An empty result
		// returns -1.
		return list.size() > 0 ? ( order == 0 ? list.get(0).id : list.get( list.size() - 1 ).id ) 
				: -1;
	}
	
	/**
	 * 根据输入的参数动态删除路径信息
	 * 
	 * @param tag
	 *            set的tag
	 * @param tagValue
	 *            set的value值
	 */
	public void deleteByTag(String[] tag, String[] tagValue) {
		SQLiteDatabase db = this.biDBHelper.getWritableDatabase();
		String whereClause = "userid=?";
		// Tag names are joined into the SQL as written, and each adds one placeholder after
		// userid.
		if (tag != null) {
			for (int i = 0; i < tag.length; i++) {
				whereClause += (" and " + tag[i] + "=?");
			}
		}
		String[] whereArgs = { LFAccountManager.getUserId() };
		if (tagValue != null) {
			// Values follow the user id in the same order as their tags, so tag and tagValue must
			// have equal lengths. For example, tag {"product_id"} with value {"p1"} gives
			// "userid=? and product_id=?" with args [uid, "p1"].
			whereArgs = getMergeArray(whereArgs, tagValue);
		}
		try {
			db.beginTransaction();
			db.delete(BIPathDBHelper.TABLENAME, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 删除所有数据
	 */
	public void deleteAll() {
		SQLiteDatabase db = this.biDBHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.delete(BIPathDBHelper.TABLENAME, "userid=? "
					, new String[] { LFAccountManager.getUserId() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 提交成功后本地数据库删除
	 * @param list
	 */
	public void deleteSubmitSuccess(List<BIPathBean> list) {
		SQLiteDatabase db = this.biDBHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			// Loaded in findAll order, so the first local match for a product is a row that has a
			// path when one exists.
			List<BIPathBean> listLocal = findAll();
			for( int i = 0 ; i < list.size() ; i ++ ){
				for( int j = 0 ; j < listLocal.size() ; j ++ ){
					// Each submitted bean deletes at most one local row. The matched bean is
					// removed from the caller's list, so on return the list holds only beans that
					// had no local row.
					if( list.get( i ).product_id.equals( listLocal.get( j ).product_id ) ){
						// deleteById opens its own transaction; because this one is still open, it
						// nests inside it and commits only with this one.
						deleteById( listLocal.get( j ).id );
						listLocal.remove( j );
						list.remove( i ); 
						// Steps back because removing index i shifted the next bean into i.
						i --;
						break;
					}
				}
				
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 查询本地所有路径数据
	 * @return
	 */
	public List<BIPathBean> findAll() {
		List<BIPathBean> result = new ArrayList<BIPathBean>();
		SQLiteDatabase db = this.biDBHelper.getReadableDatabase();
		try {
			db.beginTransaction();
			String selection = "userid=? ";
			String[] selectionArgs = { LFAccountManager.getUserId() };
			Cursor cur = db.query(BIPathDBHelper.TABLENAME, null, selection,
					selectionArgs, null, null, null);// 查询并获得游标
			while (cur.moveToNext()) {
				BIPathBean biBean = new BIPathBean();
				biBean.id = cur.getInt(cur.getColumnIndex("id"));
				biBean.userid = cur.getString(cur.getColumnIndex("userid"));
				biBean.product_id = cur.getString(cur.getColumnIndex("product_id"));
				biBean.path = cur.getString(cur.getColumnIndex("path"));
				result.add(biBean);
			}
			cur.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		reOrderList(result,0);
		return result;
	}
	
	/**
	 * 通过id删除
	 * 
	 * @param id
	 */
	public void deleteById(int id) {
		SQLiteDatabase db = this.biDBHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.delete(BIPathDBHelper.TABLENAME, " userid = ? and id = ? "
					, new String[] { LFAccountManager.getUserId() , String.valueOf( id ) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 根据productid删除
	 * @param order 第一个还是最后一个
	 * @param product_id
	 */
	public void deleteByProductId(int order,String product_id) {
		// Order 0 deletes the first row in path-first order and order 1 deletes the last. Nothing
		// happens when the product has no rows.
		int id = returnBiPathIdByProductId(order,product_id);
		if( id != -1 ){
			deleteById( id );
		}
	}
	
	/**
	 * 登录的时候，把userid为空的数据更新成登录的userid数据
	 * 
	 * @param userid
	 */
	public void updateUserid(String userid) {
		SQLiteDatabase db = this.biDBHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues cValues = new ContentValues();
			cValues.put("userid", userid);
			// Only rows whose userid equals the empty string are reassigned to the new user.
			db.update(BIPathDBHelper.TABLENAME, cValues, "userid=?",
					new String[] { "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 重新排序
	 * @param list 
	 * @param order 0为顺序 1为倒叙
	 */
	public void reOrderList(List<BIPathBean> list,int order){
		// Stable partition in place: each group keeps its relative order. With order 0, [A(empty),
		// B("x"), C("y")] becomes [B, C, A]; with order 1 it becomes [A, B, C].
		if( list == null || list.size() == 0 ){
			return ;
		}
		List<BIPathBean> listEmptyPath = new ArrayList<BIPathBean>();
		List<BIPathBean> listHasPath = new ArrayList<BIPathBean>();
		for( int i = 0 ; i < list.size() ; i ++ ){
			if( TextUtils.isEmpty( list.get( i ).path ) ){
				listEmptyPath.add( list.get( i ) );
			}else{
				listHasPath.add( list.get( i ) );
			}
		}
		if( order == 0 ){
			list.clear();
			list.addAll(  listHasPath );
			list.addAll( listEmptyPath );
		}else{
			list.clear();
			list.addAll( listEmptyPath );
			list.addAll( listHasPath );
		}
	}
	
	/**
	 * Concatenates ss1 then ss2; for example, [u] and [p1, p2] give [u, p1, p2]. Neither argument
	 * may be null.
	 */
	public String[] getMergeArray(String[] ss1, String[] ss2) {
		String[] ret = new String[ss1.length + ss2.length];
		System.arraycopy(ss1, 0, ret, 0, ss1.length);
		System.arraycopy(ss2, 0, ret, ss1.length, ss2.length);
		return ret;
	}
}
