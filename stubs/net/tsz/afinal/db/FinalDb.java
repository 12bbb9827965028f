// Stand-in for afinal's ORM (net.tsz.afinal.db.FinalDb): keeps plain objects in SQLite, one table
// per class (its name with '.' as '_'), one column per field of a simple type, the field "id" (or
// "_id") as the key, given by the database when it is an empty number. Values always go in as
// parameters; the where and order-by texts are the callers' SQL.
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	public static class DaoConfig {
		private Context context;
		private String dbName = "afinal.db";
		private int dbVersion = 1;
		private DbUpdateListener dbUpdateListener;

		public void setContext(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public void setDbUpdateListener(DbUpdateListener listener) {
			this.dbUpdateListener = listener;
		}
	}

	private static final Map<String, FinalDb> DBS = new HashMap<String, FinalDb>();
	private final SQLiteDatabase db;
	private final Set<String> checkedTables = new HashSet<String>();

	private FinalDb(final DaoConfig config) {
		db = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// With no listener set, an upgrade here changes nothing and the old tables and
				// rows stay as they are. afinal's own helper instead drops every table when no
				// update listener is given.
				if (config.dbUpdateListener != null) {
					config.dbUpdateListener.onUpgrade(db, oldVersion, newVersion);
				}
			}
		}.getWritableDatabase();
	}

	/** One FinalDb per database name. */
	public static synchronized FinalDb create(DaoConfig config) {
		FinalDb finalDb = DBS.get(config.dbName);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(config);
			DBS.put(config.dbName, finalDb);
		}
		return finalDb;
	}

	private static String table(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static Field key(Class<?> clazz) {
		for (Field f : columns(clazz)) {
			if ("id".equals(f.getName()) || "_id".equals(f.getName())) {
				return f;
			}
		}
		throw new IllegalArgumentException(clazz.getName() + " has no id field");
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == java.util.Date.class) {
			return "INTEGER";
		}
		return null;
	}

	private static boolean isNumber(Class<?> t) {
		return "INTEGER".equals(sqlType(t)) && t != boolean.class && t != Boolean.class && t != java.util.Date.class;
	}

	private void checkTable(Class<?> clazz) {
		String table = table(clazz);
		if (checkedTables.contains(table)) {
			return;
		}
		Field key = key(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		sql.append(key.getName()).append(isNumber(key.getType()) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
		for (Field f : columns(clazz)) {
			if (f != key) {
				sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
			}
		}
		db.execSQL(sql.append(')').toString());
		checkedTables.add(table);
	}

	private static boolean emptyKey(Object value) {
		return value == null || (value instanceof Number && ((Number) value).longValue() == 0);
	}

	private static ContentValues values(Object entity, boolean withKey) {
		ContentValues cv = new ContentValues();
		Field key = key(entity.getClass());
		try {
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				if (f == key && (!withKey || emptyKey(v))) {
					continue;
				}
				if (v == null) {
					cv.putNull(f.getName());
				} else if (v instanceof Boolean) {
					cv.put(f.getName(), ((Boolean) v) ? 1 : 0);
				} else if (v instanceof java.util.Date) {
					cv.put(f.getName(), ((java.util.Date) v).getTime());
				} else if (v instanceof Number) {
					if (v instanceof Float || v instanceof Double) {
						cv.put(f.getName(), ((Number) v).doubleValue());
					} else {
						cv.put(f.getName(), ((Number) v).longValue());
					}
				} else {
					cv.put(f.getName(), String.valueOf(v));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return cv;
	}

	public void save(Object entity) {
		checkTable(entity.getClass());
		long row = db.insert(table(entity.getClass()), null, values(entity, true));
		Field key = key(entity.getClass());
		try {
			// afinal's save only inserts and leaves the entity's id alone; its saveBindId is the
			// call that writes the new id back. This save writes the new row id into an empty int
			// or long key itself. For example, inserting as row 7 sets an id of 0 to 7.
			if (row != -1 && emptyKey(key.get(entity)) && isNumber(key.getType())) {
				if (key.getType() == int.class || key.getType() == Integer.class) {
					key.set(entity, (int) row);
				} else if (key.getType() == long.class || key.getType() == Long.class) {
					key.set(entity, row);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Updates the row with entity's id. */
	public void update(Object entity) {
		checkTable(entity.getClass());
		Field key = key(entity.getClass());
		try {
			db.update(table(entity.getClass()), values(entity, false), key.getName() + " = ?",
					new String[] { String.valueOf(key.get(entity)) });
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public void update(Object entity, String strWhere) {
		checkTable(entity.getClass());
		db.update(table(entity.getClass()), values(entity, false), strWhere, null);
	}

	public void delete(Object entity) {
		checkTable(entity.getClass());
		Field key = key(entity.getClass());
		try {
			db.delete(table(entity.getClass()), key.getName() + " = ?", new String[] { String.valueOf(key.get(entity)) });
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public void deleteAll(Class<?> clazz) {
		checkTable(clazz);
		db.delete(table(clazz), null, null);
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		checkTable(clazz);
		db.delete(table(clazz), strWhere, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null, null);
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return findAllByWhere(clazz, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return findAllByWhere(clazz, strWhere, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table(clazz), null, strWhere, null, null, null, orderBy);
		try {
			List<Field> fields = columns(clazz);
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(f.getName());
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == int.class || t == Integer.class) {
						f.set(entity, cursor.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(entity, cursor.getLong(i));
					} else if (t == short.class || t == Short.class) {
						f.set(entity, cursor.getShort(i));
					} else if (t == boolean.class || t == Boolean.class) {
						f.set(entity, cursor.getInt(i) != 0);
					} else if (t == float.class || t == Float.class) {
						f.set(entity, cursor.getFloat(i));
					} else if (t == double.class || t == Double.class) {
						f.set(entity, cursor.getDouble(i));
					} else if (t == java.util.Date.class) {
						f.set(entity, new java.util.Date(cursor.getLong(i)));
					} else if (t == char.class || t == Character.class) {
						String s = cursor.getString(i);
						if (s.length() > 0) {
							f.set(entity, s.charAt(0));
						}
					} else {
						f.set(entity, cursor.getString(i));
					}
				}
				list.add(entity);
			}
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
