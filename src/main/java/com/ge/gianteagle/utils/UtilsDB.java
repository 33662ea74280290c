/*
 * Stores app objects as encrypted JSON rows in a name/value table that is reached through the
 * shared DBHelper instance. saveObject serializes an object with Gson, encrypts the JSON with
 * EncoderDecoder, removes any row under the same name through deleteObject and then inserts the
 * new row. getObject reads rows by name, decrypts the value and picks the Gson target type from
 * the name. Both first call initEncryption when GeConstants.aesKey is still null. clearDB removes
 * a fixed set of names and also resets the in-memory user and datasets; each method opens and
 * closes the helper itself.
 */
package com.ge.gianteagle.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.db.DBHelper;
import com.ge.gianteagle.modal.DatasetEOffers;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.modal.DatasetWeeklySales;
import com.ge.gianteagle.pojos.Configuration;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.pojos.Store;
import com.ge.gianteagle.pojos.StoreLocator;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.pojos.WeeklySale;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.webapi.storesearch.Location;
import com.ge.gianteagle.webapi.users.Users;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UtilsDB {																							
	
	/**
	 * 	Obtains the object count from the Data Base
	 * @param ctx instance of current context
	 * @param name Name of the Object
	 * @return the number of objects stored in a database
	 */
	public static int  getObjectCount(Context ctx,String name) {
		
		// Declared outside the try so the helper is in scope for the whole call; any exception,
		// including one from getInstance or open, makes the method return 0 instead of throwing.
		DBHelper dbHelper = null;
		int count=0;
		try {
				dbHelper = DBHelper.getInstance(ctx);
				dbHelper.open();
				// The count covers only rows whose name matches the given key.
				count=dbHelper.countByName(name);
				GeLog.logInfo("Count",name+" "+count);
				dbHelper.close();		
		} catch (Exception e) {
			GeLog.logError("", "Exception: getObjectCountFromDB() " + e.getStackTrace());
			count = 0;
		} 		
		
		return count ;

	}
	
	/**
	 * 	Deletes Object by its Name
	 * @param name Objects name as a String
	 * @return Returns the number of records deleted
	 */
	public static long deleteObject(String name) {
		
		DBHelper dbHelper;
		long result = 0;
		// The application context is used here, so this method needs no caller context and works
		// whether or not an activity is alive.
		dbHelper = DBHelper.getInstance(GEApplication.getInstance());
		try {
				dbHelper.open();
				// The name is passed as a bound argument for the placeholder, so quotes or other
				// special characters in it are matched literally. The result is 0 when no row has
				// that name.
				result = dbHelper.delete(" object_name =?", new String[] { name });
				if (result > 0) {
					GeLog.logInfo("Delete", "Deleting object successful");
				} else {
					GeLog.logInfo("Delete", "No object Exist");
				}
						
				dbHelper.close();		
		} catch (Exception e) {		
			// On failure the helper is still closed, and the method returns whatever result holds:
			// 0 unless delete had already returned.
			if(dbHelper != null){
				dbHelper.close();
			}		
		}
		return result;
	}

	
	
	/**
	 * 	Removes the cached objects from the DB and resets the in-memory user and datasets
	 */
	public static void clearDB() {
		
		DBHelper dbHelper;		
		dbHelper = DBHelper.getInstance(GEApplication.getInstance());
		dbHelper.open();
		// The listed names are the rows removed here. Names that getObject also handles, such as
		// user_object, perks_object and configuration_object, are not in this list.
		long deleted = dbHelper.deleteAll(" object_name =?", new String[] { "clipped_offers_web_api_object","authenticated_image"
			,"my_store_by_id_object_ge",
			"my_store_by_id_object_gg","web_api_store",
			"my_store_latlong_object" ,"weekly_sale_object","shopping_history_object"});
	
		if ( deleted > 0 ) {
			GeLog.logInfo("Clear DB", "Clear DB");
		}		
		dbHelper.close();		
		
		// Besides the rows, the cached user and the perks, weekly sale and clipped eOffer datasets
		// are reset in memory.
		GEApplication.clearUser();
		DatasetPerks.getInstance().resetPerks();
		DatasetWeeklySales.reset();
		DatasetEOffers.clearClippedEOffers();
	}
	
	

	/**
	 * 	Saves Object in the Database
	 * @param object Object To be saved in Db.
	 * @param name Name of the Object (Key) that can be used in retrieval.
	 */
	public static void saveObject(Object object,String name) {
		
		try {
			
			// Encryption is set up on first use, so saving works even if nothing has prepared the
			// key yet.
			if(GeConstants.aesKey == null){
				GEApplication.getInstance().initEncryption();
			}
			
		Gson gson = new Gson();	
		// The stored value is the encrypted JSON text, so getObject must decrypt it before Gson
		// can read it.
		String object_value= EncoderDecoder.encrypt(gson.toJson(object));
			// Deleting first means a save under an existing name replaces that row instead of
			// adding a second one.
			deleteObject(name);
		ContentValues values = new ContentValues();
		values.put("object_name", name);
		values.put("object_value", object_value);
		
		long result = 0;
		DBHelper dbHelper;		
		dbHelper = DBHelper.getInstance(GEApplication.getInstance());
		dbHelper.open();						
			result = dbHelper.insert(values);
		
		// A positive result is the new row id; anything else is only logged as a failure.
		if (result > 0) {
			GeLog.logInfo("Saving", "Saving Object successful"+name);
		} else {
			GeLog.logInfo("Saving", "Failed to save Object" + name);
		}
		
		dbHelper.close();
		
		} catch (Exception e) {
			// Every failure, whether in serialization, encryption or the database, is logged and
			// swallowed, so the caller gets no signal that nothing was saved.
			GeLog.logError("Exception","Exception :"+e.getMessage());
		}		
	}
	
	
	

	/**
	 * 	This Method is used to Obtain stored object value in the Db
	 * @param 	name  Name of the Object
	 * @return 	Will return the Object Stored in Db. Null in case there are no
	 * 			Objects stored in DB or the name is incorrect  
	 */
	public static Object getObject(String name) {
		
		try {
			
			// Without the key the decrypt call below cannot work, so the key is set up before the
			// row is read.
			if(GeConstants.aesKey == null){
				GEApplication.getInstance().initEncryption();
			}
			
			Gson gson= new Gson();
			DBHelper dbHelper;				
			dbHelper = DBHelper.getInstance(GEApplication.getInstance());
			dbHelper.open();
						
			Cursor cur  = dbHelper.queryByName(name);		
			
			dbHelper.close();
			String object_value=null;
			
			try {
			if (cur != null && cur.moveToFirst()) {
				// If several rows share a name, each one is decrypted and the last one read is
				// kept.
				do {
					object_value=cur.getString(cur.getColumnIndex("object_value"));
					object_value = EncoderDecoder.decrypt(object_value);
					
				} while (cur.moveToNext());
			}			
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
			
			//Return Objects
			
			if (object_value != null ) {
				// The name alone decides the type. For example, my_store_by_id_object_ge and
				// my_store_by_id_object_gg both become Store, and the four stack names all become
				// ArrayList<String>. A name not listed here returns null even if its row exists.
				if(name.equals("weekly_sale_object"))
				{
				return		gson.fromJson(object_value,WeeklySale.class);
				}
				else if(name.equals("perks_object"))
				{
				return		gson.fromJson(object_value,Perks.class);
				}		
				else if(name.equals("clipped_offers_web_api_object"))
				{
				// The TypeToken keeps the element type, so Gson builds Eoffers elements rather
				// than generic maps.
				return	gson.fromJson(object_value,new TypeToken<List<Eoffers>>(){}.getType());
				}
				else if(name.equals("web_api_user_object"))
				{
				return	gson.fromJson(object_value, Users.class);
				}
				else if(name.equals("user_object"))
				{
				return	gson.fromJson(object_value, User.class);
				}
				else if(name.equals("authenticated_image"))
				{
				return	gson.fromJson(object_value, Bitmap.class);
				}
				else if(name.equals("eOffers_saved_search_stack"))
				{
				return	gson.fromJson(object_value, new TypeToken<ArrayList<String>>(){}.getType());
				}
				else if(name.equals("recipe_saved_search_stack"))
				{
				return	gson.fromJson(object_value, new TypeToken<ArrayList<String>>(){}.getType());
				}
				else if(name.equals("my_store_latlong_object"))
				{
				return	gson.fromJson(object_value, StoreLocator.class);
				}
				else if(name.equals("my_store_by_id_object_ge"))
				{
				return	gson.fromJson(object_value, Store.class);
				}
				else if(name.equals("my_store_by_id_object_gg"))
				{
				return	gson.fromJson(object_value, Store.class);
				}
				else if(name.equals("weekly_sale_saved_search_stack"))
				{
				return	gson.fromJson(object_value, new TypeToken<ArrayList<String>>(){}.getType());
				}
				else if(name.equals("shoppinglist_additem_stack"))
				{
				return	gson.fromJson(object_value, new TypeToken<ArrayList<String>>(){}.getType());
				}
				else if(name.equals("configuration_object"))
				{
				return	gson.fromJson(object_value, new TypeToken<Configuration>(){}.getType());
				}
				else if(name.equals("eadvantage"))
				{
				return	gson.fromJson(object_value, new TypeToken<ArrayList<Eoffers>>(){}.getType());
				}
				else if(name.equals("web_api_store"))
				{
				return	gson.fromJson(object_value, new TypeToken<Location>(){}.getType());
				}
			}
		}		catch (Exception e) {
				// A decrypt or parse error is logged and the method returns null, the same result
				// as a missing row.
				GeLog.logError("Exception","Exception in Fetching object from Db :"+e.getMessage());			
			}
	
				
		return null;
	}

}
