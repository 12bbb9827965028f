/*
 * Lazily created singleton that holds one open handle on the place database, seeding the file
 * through Tools.copyCityDB when it is missing. insertList flattens a province, city and district
 * tree into parent-linked rows inside one transaction. The find methods read that tree back one
 * level at a time by parentid, with "10000" marking the top level. getInstance(int) writes the
 * version number stored in the file, and getDBVersion reads it.
 */
package com.pelneria.mobile.addressmgr;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddressDBManager {
	private static AddressDBManager instance = null;
	private SQLiteDatabase sqliteDatabase;
	
	private AddressDBManager() {
		File dbfile=DataServer.getLFApplication().getDatabasePath(AddressDBHelp.DBNAME);
		// The file is seeded before opening because openOrCreateDatabase would otherwise create an
		// empty file with no table.
		if(!dbfile.exists())
			Tools.copyCityDB(dbfile);
		sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dbfile.getAbsolutePath(), null);
	}
	
	private AddressDBManager(int version) {
		File dbfile=DataServer.getLFApplication().getDatabasePath(AddressDBHelp.DBNAME);
		if(!dbfile.exists())
			Tools.copyCityDB(dbfile);
		sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dbfile.getAbsolutePath(), null);
		// setVersion writes SQLite's user_version into the file, which is the value getDBVersion
		// later returns.
		sqliteDatabase.setVersion(version);
	}
	
	public static AddressDBManager getInstance(){
		if (instance == null) {
			instance = new AddressDBManager();
		}
		return instance;
	}
	
	/**
	 * Stamps the given version onto the file through the shared handle while it is open, so
	 * readers of that handle keep it; otherwise builds a new instance and replaces the shared one.
	 */
	public static AddressDBManager getInstance(int version){
		if (instance != null && instance.sqliteDatabase.isOpen()) {
			instance.sqliteDatabase.setVersion(version);
			return instance;
		}
		// The old instance is dropped rather than reopened, so any reference still held to it
		// keeps its closed handle.
		instance = new AddressDBManager(version);
		return instance;
	}
	
	public int getDBVersion(){
		// A handle closed elsewhere is reopened only if the file still exists; otherwise the
		// closed handle is queried as it is.
		if(!sqliteDatabase.isOpen()){
			File dbfile=DataServer.getLFApplication().getDatabasePath(AddressDBHelp.DBNAME);
			if(dbfile.exists())
				sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dbfile.getAbsolutePath(), null);
		}
		return sqliteDatabase.getVersion();
	}
	
	/**
	 * 插入list数据库
	 * @param list
	 */
	public void insertList(ArrayList<Province> list){
		// All inserts share one transaction: setTransactionSuccessful is reached only if nothing
		// throws, so any failure rolls back every row and the exception is only printed.
		try{
			sqliteDatabase.beginTransaction();
			for( int i=0; i<list.size() ; i++ ){
				Province province = list.get(i);
				if( province!=null ){
					// Provinces get parent "10000", the marker findProvinces queries. Cities take
					// their province id and districts their city id: for example, district D under
					// city C under province P is stored as rows (P,"10000"), (C,P) and (D,C).
					insertAdd(province.id, "10000", province.name, "");
					ArrayList<City> city = province.city;
					if( city!=null && city.size()>0 ){
						for( int j=0; j<city.size(); j++ ){
							City aCity = city.get(j);
							if( aCity!=null ){
								insertAdd(aCity.id, province.id, aCity.name, "");
								ArrayList<Country> country= aCity.country;
								if( country!=null&&country.size()>0 ){
									for( int k=0; k<country.size(); k++ ){
										Country aCountry = country.get(k);
										// Districts are the only level that stores a postcode;
										// provinces and cities store an empty string.
										insertAdd(aCountry.id, aCity.id, aCountry.name, aCountry.postCode);
									}
								}
							}

						}
					}
				}
			}
			sqliteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			sqliteDatabase.endTransaction();
		}
	}
	
	public void insertAdd(String id,String parentid,String name,String postcode) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("parentid", parentid);
		values.put("name", name);
		values.put("postcode", postcode);
		// Rows are appended without checking for existing ids, so inserting the same tree twice
		// duplicates every entry unless deleteAll has emptied the table.
		sqliteDatabase.insert(AddressDBHelp.TABLENAME, null, values);
	}
	
	/**
	 * 删除所有数据
	 * @return
	 */
	public int deleteAll(){
		// A null where clause removes every row; the return value is the number of rows deleted.
		return sqliteDatabase.delete(AddressDBHelp.TABLENAME, null, new String[0]);
	}


	public List<Province> findProvinces() {
		ArrayList<Province> province=new ArrayList<Province>();
		Cursor cursor = sqliteDatabase.rawQuery("select * from "+AddressDBHelp.TABLENAME+" where parentid = ? "
				,new String[]{"10000"});
		while (cursor.moveToNext()) {
			Province p = new Province();
			p.id = cursor.getString(cursor.getColumnIndex("id"));
			p.name = cursor.getString(cursor.getColumnIndex("name"));
			province.add(p);
		}
		cursor.close();
		return province;
	}
	
	/**
	 * Returns the direct children of the given id. findCountrys runs the same query but also reads
	 * postcode.
	 */
	public ArrayList<City> findCitys(String parentid) {
		ArrayList<City> citys=new ArrayList<City>();
		Cursor cursor = sqliteDatabase.rawQuery("select * from "+AddressDBHelp.TABLENAME+" where parentid = ? "
				,new String[]{parentid});
		while (cursor.moveToNext()) {
			City c = new City();
			c.id = cursor.getString(cursor.getColumnIndex("id"));
			c.name = cursor.getString(cursor.getColumnIndex("name"));
			citys.add(c);
		}
		cursor.close();
		return citys;
	}
	
	public ArrayList<Country> findCountrys(String parentid) {
		ArrayList<Country> countrys = new ArrayList<Country>();
		Cursor cursor = sqliteDatabase.rawQuery("select * from "+AddressDBHelp.TABLENAME+" where parentid =  ?"
				, new String[]{parentid});
		while (cursor.moveToNext()) {
			Country c = new Country();
			c.id = cursor.getString(cursor.getColumnIndex("id"));
			c.name = cursor.getString(cursor.getColumnIndex("name"));
			c.postCode = cursor.getString(cursor.getColumnIndex("postcode"));
			countrys.add(c);
		}
		cursor.close();
		return countrys;
	}
}
