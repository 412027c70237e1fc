/*
 * Searches airports by keyword in a SQLCipher database and posts the rows, as string maps, to a
 * Handler. Two queries run in turn on one opened database. The first is a prefix match whose rows
 * are all kept; the second is a broader match whose rows are checked against the available-airport
 * filter. The type field picks the query family: lounge, restaurant, or general airports. The
 * database is closed in every case, and nothing is posted once the task is cancelled.
 */
package com.lantavo.en.visaeurope.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.AirportSearchQueries;
import com.lantavo.en.visaeurope.db.DatabaseManager;
import com.lantavo.en.visaeurope.db.DiningAirportQuery;
import com.lantavo.en.visaeurope.db.LoungeAirportQueries;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class DbSearchTask extends AsyncTask<URL, Integer, Boolean> {
	private ArrayList<HashMap<String,String>> results;
	public Context context;
	private Handler handler;
	private String keyword;
	private String language;
	public String region;
	private JSONObject filter;
	String type;

	/**
	 * availdAirports is a JSON object string whose keys are airport ids; null or unparsable text
	 * leaves filter null, which turns filtering off.
	 */
	public DbSearchTask(Context context, Handler handler,String keyword,String availdAirports,String searchRegion,String type){
		this.context=context;
		this.keyword = keyword;
		this.handler=handler;
		this.region=searchRegion;
		this.type=type;
		if(availdAirports!=null){
			try {
				filter = new JSONObject(availdAirports);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Boolean doInBackground(URL... params){
		results = new ArrayList<HashMap<String,String>>();
		// The language is read on the worker thread when the task runs, not at construction.
		language = ApiUrls.getLanguage();

		Cursor resultCursor = null;
		SQLiteDatabase db= null;
		try{
			db = DatabaseManager.getInstance(context).open();
			if(db!=null){
				try{
					if("lounge".equals(type)){
					 	resultCursor=LoungeAirportQueries.searchLoungeAirportsByPrefix(db, language, keyword,region);
					}else if("restaurant".equals(type)){
						resultCursor = DiningAirportQuery.queryDiningAirportByPrefix(db,language,keyword,region);
					}else {
						resultCursor = AirportSearchQueries.searchAirportsByPrefix(db, language, keyword,region);
					}

					// Prefix rows are added with no filter check and no duplicate check.
					if(resultCursor!=null && resultCursor.getCount()>0){
						synchronized (db){
							while (resultCursor.moveToNext()){
								HashMap<String,String> map =new HashMap<>();
								map.put("id",resultCursor.getString(resultCursor.getColumnIndex("id")));//机场id
								map.put("name",resultCursor.getString(resultCursor.getColumnIndex("name")));//机场名字
								map.put("iataCode",resultCursor.getString(resultCursor.getColumnIndex("iataCode")));//机场code
								map.put("cityId",resultCursor.getString(resultCursor.getColumnIndex("cityId")));//城市id
								map.put("cityName",resultCursor.getString(resultCursor.getColumnIndex("cityName")));//城市名字
								map.put("countryid",resultCursor.getString(resultCursor.getColumnIndex("countryid")));//countryId
								map.put("countryName",resultCursor.getString(resultCursor.getColumnIndex("countryName")));//countryName
								map.put("type",resultCursor.getString(resultCursor.getColumnIndex("type")));//type

									results.add(map);

							}
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					if (resultCursor!=null) {
						resultCursor.close();
					}
				}
				// Second pass: each row from the broader query is added only when the filter has
				// its id and no equal map is present yet.
				try{

					if("lounge".equals(type)){
						resultCursor=LoungeAirportQueries.searchLoungeAirports(db, language, keyword,region);
					}else if("restaurant".equals(type)){
						resultCursor = DiningAirportQuery.queryDiningAirport(db,language,keyword,region);
					}else {
						resultCursor = AirportSearchQueries.searchAirports(db, language, keyword, region);
					}
					if(resultCursor!=null && resultCursor.getCount()>0){
						synchronized (db){
							while (resultCursor.moveToNext()){
								HashMap<String,String> map =new HashMap<String,String>();
								map.put("id",resultCursor.getString(resultCursor.getColumnIndex("id")));//机场id
								map.put("name",resultCursor.getString(resultCursor.getColumnIndex("name")));//机场名字
								map.put("iataCode",resultCursor.getString(resultCursor.getColumnIndex("iataCode")));//机场code
								map.put("cityId",resultCursor.getString(resultCursor.getColumnIndex("cityId")));//城市id
								map.put("cityName",resultCursor.getString(resultCursor.getColumnIndex("cityName")));//城市名字
								map.put("countryid",resultCursor.getString(resultCursor.getColumnIndex("countryid")));//countryId
								map.put("countryName",resultCursor.getString(resultCursor.getColumnIndex("countryName")));//countryName
								map.put("type",resultCursor.getString(resultCursor.getColumnIndex("type")));//type

								String id=resultCursor.getString(resultCursor.getColumnIndex("id"));
								if(filter!=null){
									// An id missing from the filter also removes an equal map
									// added by the prefix pass. Example: the prefix query gives
									// airport 10, the broad query gives 10 and 11, and the filter
									// holds only 11; 10 is removed and 11 added, leaving [11].
									if(!filter.has(id)){
										// 数据库中的机场不在可用机场过滤器中~>移除可用的机场历史
										if(results.contains(map)){
											// Maps are equal only when all eight fields match, so
											// a prefix row that differs in any column stays.
											results.remove(map);
										}
									}else if(!results.contains(map)){
										results.add(map);
									}
								}else if(!results.contains(map)){
									results.add(map);
								}
							}
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					if (resultCursor!=null) {
						resultCursor.close();
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				// Runs whether or not opening or querying failed; a failure to close is only
				// printed.
				DatabaseManager.getInstance(context).close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A cancelled task returns without posting, so the handler never receives the results.
		if(isCancelled())
			return true;

		// what is 1 for success and failure alike; after an error the list may be empty or
		// partial.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = results;
		handler.sendMessage(msg);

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
