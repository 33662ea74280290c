package com.ge.gianteagle.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ge.gianteagle.utils.GeLog;

/**
 * The Class DBHelper.
 * Wraps the APP_CONFIG table: create, insert, delete and query.
 */
public class DBHelper {

	/** The helper instance. */
	private GEHelper helper;
	
	/** The instance. */
	private static DBHelper instance;
	
	/** The db version. */
	private int dbVersion = 1;
	
	/** The database. */
	private SQLiteDatabase database;
	
	/**
	 * Instantiates a new gE db helper.
	 * 
	 * @param context the context
	 */
	private DBHelper(Context context) {
		// The field initializer has already set dbVersion to 1 here. SQLiteOpenHelper calls
		// onUpgrade when this number exceeds the version stored in the file.
		this.helper =  new GEHelper(context, "Gianteagle.db", null, dbVersion);			
	}

	/**
	 * Gets the single instance of DBHelper.
	 * 
	 * @param context the context
	 * @return single instance of DBHelper
	 */
	public static DBHelper getInstance(final Context context){
		// This is a lazy singleton: only the first context passed is used, and later calls ignore
		// their argument.
		if(null==instance){
			instance = new DBHelper(context);
		}
		return instance;
	}

	/**
	 * Insert row in APP_CONFIG table.
	 * 
	 * @param values the values
	 * @return the row id of the new row, or -1 on error
	 */
	public long insert(final ContentValues values){
		// open() must be called first, because database is null until then. object_name is UNIQUE,
		// so inserting an existing name fails and returns -1 instead of replacing the row.
		return this.database.insert("APP_CONFIG", null, values);
	}

	/**
	 * Delete row from APP_CONFIG table.
	 * 
	 * @param whereClause the where clause
	 * @param whereArgs the where args
	 * @return the number of rows deleted
	 */
	public long delete(final String whereClause, final String[] whereArgs){
		// A null whereClause deletes every row in the table.
		return this.database.delete("APP_CONFIG", whereClause, whereArgs);
	}

	/**
	 * Query by name.
	 * 
	 * @param name the name
	 * @return the cursor, or null if no row matches
	 */
	public Cursor queryByName(final String name){
		String[] whereArgs = {name};
		String query = "SELECT  *  FROM  APP_CONFIG WHERE object_name = ?";
		Cursor cursor = database.rawQuery(query, whereArgs);
		// A returned cursor is already positioned on the first row, and the caller must close it.
		if(!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		return cursor;
	}

	/**
	 * database will get open after calling this method.
	 */
	public void open(){		
		// On first use this creates the database file and runs onCreate, which means disk I/O.
		this.database = helper.getWritableDatabase();
	}

	/**
	 * Count rows by object_name.
	 * 
	 * @param name the name
	 * @return the int
	 */
	public int countByName(final String name) {		
		String[] whereArgs = {name};
		// Because object_name is UNIQUE, a given non-null name yields a count of 0 or 1.
		String query = "SELECT  *  FROM  APP_CONFIG WHERE object_name = ?";
		Cursor cursor = database.rawQuery(query, whereArgs);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Delete rows matching the where clause, once for each where arg.
	 * 
	 * @param whereClause the where clause
	 * @param whereArgs the where args
	 * @return always 1
	 */
	public long deleteAll(final String whereClause, final String[] whereArgs) {
		// whereClause must hold exactly one "?". whereArgs must not be null, and an empty array
		// deletes nothing.
		for(int i=0;i<whereArgs.length;i++){
			String[] args= {whereArgs[i]};
			this.database.delete("APP_CONFIG", whereClause, args);
		}

		return 1;
	}

	/**
	 * The Class GEHelper.
	 */
	private static class GEHelper extends SQLiteOpenHelper {

		/**
		 * Instantiates a new gE helper.
		 * 
		 * @param context the context
		 * @param dbName the db name
		 * @param cursorFactory the cursor factory
		 * @param dbVersion the db version
		 */
		public GEHelper(Context context,String dbName,SQLiteDatabase.CursorFactory cursorFactory,int dbVersion){
			super(context, dbName, cursorFactory, dbVersion);
		}

		/**
		 * onCreate() gets called when database is created
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// The UNIQUE constraint on object_name makes each name appear at most once.
			String query = "CREATE TABLE APP_CONFIG (object_name TEXT UNIQUE, object_value TEXT)";
			db.execSQL(query);
			GeLog.logInfo(this.getClass().getCanonicalName(), "Table Created...");
		}

		/**
		 * onUpgrade() gets called when database is upgraded
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	/**
	 * Close connections if any opened.
	 */
	public void close(){
		if(null != this.helper){
			// This closes the database obtained by open(), so open() must be called again before
			// any further queries.
			this.helper.close();
		}
	}
}
