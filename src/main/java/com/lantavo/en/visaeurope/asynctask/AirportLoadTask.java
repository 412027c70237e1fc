/*
 * Runs two airport lookups for a keyword against the encrypted local database on a background
 * thread and sends the combined rows to a handler. The prefix search runs first, so its rows come
 * first. Rows from the broader search are appended only when no identical row is already present.
 * Each row becomes a map of eight string columns, and the database manager is closed in the final
 * block whatever happens.
 */
package com.lantavo.en.visaeurope.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.AirportRetailQuery;
import com.lantavo.en.visaeurope.db.DatabaseManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class AirportLoadTask extends AsyncTask<URL, Integer, Boolean> {

	public Context context;
	private Handler handler;
	/**
	 * Filled anew on each run and handed to the handler as the message object.
	 */
	private ArrayList<HashMap<String, String>> results;
	private String language;
	private String keyword;

	public AirportLoadTask(Context context, Handler handler, String keyword) {
		super();
		this.context = context;
		this.keyword = keyword;
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(URL... params) {
		results = new ArrayList<HashMap<String, String>>();
		// The language is read when the task runs, so both queries use the language that is
		// current at that moment.
		language = ApiUrls.getLanguage();
		try {
			SQLiteDatabase db;
			Cursor cursor = null;
			Cursor subCursor = null;
			db = DatabaseManager.getInstance(context).open();
			// When open returns null no query runs, and the handler still receives an empty list.
			if (null != db) {
				try {
					subCursor = AirportRetailQuery.searchAirportRetailsByPrefix(db, language,
							keyword);
					if (null != subCursor && subCursor.getCount() > 0) {
						// Holds the database object's lock while rows are copied, so other code
						// synchronizing on the same object waits until the cursor is drained.
						synchronized (db) {
							while (subCursor.moveToNext()) {
								HashMap<String, String> data = new HashMap<String, String>();
								data.put("id", subCursor.getString(subCursor.getColumnIndex("id")));
								data.put("name",
										subCursor.getString(subCursor.getColumnIndex("name")));
								data.put("iataCode", subCursor.getString(subCursor
										.getColumnIndex("iataCode")));
								data.put(
										"cityId",
										subCursor
												.getString(subCursor.getColumnIndex("cityId")));
								data.put("cityName", subCursor.getString(subCursor
										.getColumnIndex("cityName")));
								data.put(
										"countryid",
										subCursor.getString(subCursor
												.getColumnIndex("countryid")));
								data.put("countryName", subCursor.getString(subCursor
										.getColumnIndex("countryName")));
								data.put(
										"type",
										subCursor
												.getString(subCursor.getColumnIndex("type")));
								results.add(data);
							}
						}
					}
				} catch (Exception e) {
					// A failure in the prefix search is only printed; rows already copied stay,
					// and the second search still runs.
					e.printStackTrace();
				} finally {
					if (null != subCursor) {
						subCursor.close();
					}
				}

				try {
					cursor = AirportRetailQuery.searchAirportRetails(db, language, keyword);

					if (null != cursor && cursor.getCount() > 0) {
						synchronized (db) {
							while (cursor.moveToNext()) {
								HashMap<String, String> data = new HashMap<String, String>();
								data.put("id", cursor.getString(cursor.getColumnIndex("id")));
								data.put("name",
										cursor.getString(cursor.getColumnIndex("name")));
								data.put("iataCode", cursor.getString(cursor
										.getColumnIndex("iataCode")));
								data.put("cityId",
										cursor.getString(cursor.getColumnIndex("cityId")));
								data.put("cityName",
										cursor.getString(cursor.getColumnIndex("cityName")));
								data.put("countryid",
										cursor.getString(cursor.getColumnIndex("countryid")));
								data.put("countryName",
										cursor.getString(cursor.getColumnIndex("countryName")));
								data.put("type",
										cursor.getString(cursor.getColumnIndex("type")));
								// HashMap equality compares every key and value, so a row is
								// skipped only when all eight columns match a row already kept.
								// For example, a row with the same id but a different type value
								// is added a second time.
								if (!results.contains(data)) {
									results.add(data);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (null != cursor) {
						cursor.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				DatabaseManager.getInstance(context).close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A cancelled task sends nothing, so the handler gets no message at all rather than an
		// empty list.
		if (isCancelled()) {
			return true;
		}
		Message message = new Message();
		// Receivers tell this result apart by the what value 0x1; VenueLoadTask posts with 0x2.
		message.what = 0x1;
		message.obj = results;
		handler.sendMessage(message);
		return true;

	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

}
