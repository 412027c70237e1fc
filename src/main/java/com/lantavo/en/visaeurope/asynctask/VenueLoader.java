/*
 * Runs a keyword search over the local product database on a background thread and hands the
 * matching rows to a Handler. doInBackground opens the database through the DatabaseManager
 * singleton and picks a pair of ProductQuery searches by queryType. It turns every cursor row into
 * a map of seventeen string columns, and adds a row from the second query only when an identical
 * map is not already in the list. After the database is closed in a finally block, the list is
 * sent to the Handler as a message with what set to 1. The constructor supplies the context,
 * handler, keyword and query type that a run reads.
 */
package com.lantavo.en.visaeurope.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseManager;
import com.lantavo.en.visaeurope.db.ProductQuery;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class VenueLoader extends AsyncTask<URL, Integer, Boolean> {
	private String keyword;
	private Handler handler;
	/**
	 * Rebuilt at the start of each doInBackground and then passed to the handler as the message
	 * object, so the receiver and this task end up holding the same list.
	 */
	private ArrayList<HashMap<String, String>> venues;
	/**
	 * Selects the pair of searches: "0", "1" or "2". Any other non-null value runs no query and
	 * the handler gets an empty list. The constructor always overwrites this default, even with
	 * null.
	 */
	private String queryType = "0";
	/**
	 * Read from ApiUrls at the start of each run and passed to every query, so a language change
	 * between runs takes effect on the next run.
	 */
	private String language;
	public Context context;

	/**
	 * Only stores its arguments; the keywork parameter becomes the search keyword used by every
	 * query.
	 */
	public VenueLoader(Context context, Handler handler, String keywork, String queryType) {

		this.context = context;
		this.keyword = keywork;
		this.handler = handler;
		this.queryType = queryType;

	}

	@Override
	protected Boolean doInBackground(URL... params) {
		// A fresh list per run keeps rows from an earlier run out of this one's result and out of
		// the duplicate check.
		venues = new ArrayList<HashMap<String, String>>();
		language = ApiUrls.getLanguage();
		try {
			SQLiteDatabase db = DatabaseManager.getInstance(context).open();
			// If open returns null, no query runs, but the code after the finally still sends the
			// empty list.
			if (db != null) {
				// A null queryType throws here; the outer catch handles it, the database is still
				// closed and an empty list is sent.
				if (queryType.equals("0")) {
					Cursor cr = null;
					try {
						cr = ProductQuery.searchProductsByName(db, language, keyword);
						// A cursor with zero rows skips the lock and the loop, so the list is left
						// unchanged.
						if (cr!=null&&cr.getCount() > 0) {
							// Holds the lock on the database object while rows are read, so this
							// loop waits for any other code that synchronizes on the same object.
							synchronized (db) {
								while (cr.moveToNext()) {
									HashMap<String, String> map = new HashMap<String, String>();
									// Each row becomes a map keyed by column name. The receiver
									// reads the same seventeen keys, so renaming a key here must
									// be matched there and in every other branch.
									map.put("id", cr.getString(cr.getColumnIndex("id")));
									map.put("name", cr.getString(cr.getColumnIndex("name")));
									map.put("businesshours", cr.getString(cr.getColumnIndex("businesshours")));
									map.put("terminal", cr.getString(cr.getColumnIndex("terminal")));
									map.put("star", cr.getString(cr.getColumnIndex("star")));
									map.put("reviews", cr.getString(cr.getColumnIndex("reviews")));
									map.put("code", cr.getString(cr.getColumnIndex("code")));
									map.put("boardinggate", cr.getString(cr.getColumnIndex("boardinggate")));
									map.put("type", cr.getString(cr.getColumnIndex("type")));
									map.put("inspection", cr.getString(cr.getColumnIndex("inspection")));
									map.put("producttype", cr.getString(cr.getColumnIndex("producttype")));
									map.put("imgUrl", cr.getString(cr.getColumnIndex("imgUrl")));
									map.put("flashdiscount", cr.getString(cr.getColumnIndex("flashdiscount")));
									map.put("flashsupport", cr.getString(cr.getColumnIndex("flashsupport")));
									map.put("freesupport", cr.getString(cr.getColumnIndex("freesupport")));
									map.put("freediscount", cr.getString(cr.getColumnIndex("freediscount")));
									map.put("couponsupport", cr.getString(cr.getColumnIndex("couponsupport")));
									venues.add(map);
								}
							}
						}
					} catch (Exception e) {
						// Any exception while reading ends only this query. Rows already added
						// stay in the list, and the second query below still runs.
						e.printStackTrace();
					} finally {
						if (cr != null) {
							cr.close();
							// Nulling prevents the extra block's finally from closing this cursor
							// a second time if searchProductsByNameOrGate throws before it assigns cr.
							cr = null;
						}
					}
					// 追加查询结果，跳过已有的数据
					try {
						// Runs after the first query so that the first query's rows come first in
						// the list and the duplicate check below has them to compare against.
						cr = ProductQuery.searchProductsByNameOrGate(db, language, keyword);
						if (cr!=null&&cr.getCount() > 0) {
							synchronized (db) {
								while (cr.moveToNext()) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("id", cr.getString(cr.getColumnIndex("id")));
									map.put("name", cr.getString(cr.getColumnIndex("name")));
									map.put("businesshours", cr.getString(cr.getColumnIndex("businesshours")));
									map.put("terminal", cr.getString(cr.getColumnIndex("terminal")));
									map.put("star", cr.getString(cr.getColumnIndex("star")));
									map.put("reviews", cr.getString(cr.getColumnIndex("reviews")));
									map.put("code", cr.getString(cr.getColumnIndex("code")));
									map.put("boardinggate", cr.getString(cr.getColumnIndex("boardinggate")));
									map.put("type", cr.getString(cr.getColumnIndex("type")));
									map.put("inspection", cr.getString(cr.getColumnIndex("inspection")));
									map.put("producttype", cr.getString(cr.getColumnIndex("producttype")));
									map.put("imgUrl", cr.getString(cr.getColumnIndex("imgUrl")));
									map.put("flashdiscount", cr.getString(cr.getColumnIndex("flashdiscount")));
									map.put("flashsupport", cr.getString(cr.getColumnIndex("flashsupport")));
									map.put("freesupport", cr.getString(cr.getColumnIndex("freesupport")));
									map.put("freediscount", cr.getString(cr.getColumnIndex("freediscount")));
									map.put("couponsupport", cr.getString(cr.getColumnIndex("couponsupport")));
									// HashMap equality compares all seventeen entries. Two rows
									// with id "5" that differ only in star, say "4" against "5",
									// count as different and both are kept. Each check scans the
									// whole list, so cost grows with the square of the row count.
									if (!venues.contains(map)) {
										venues.add(map);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cr != null) {
							cr.close();
						}
					}
				} else if (queryType.equals("1")) {
					Cursor cr = null;
					try {
						cr = ProductQuery.searchType1ByName(db, language, keyword);
						if (cr!=null&&cr.getCount() > 0) {
							synchronized (db) {
								while (cr.moveToNext()) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("id", cr.getString(cr.getColumnIndex("id")));
									map.put("name", cr.getString(cr.getColumnIndex("name")));
									map.put("businesshours", cr.getString(cr.getColumnIndex("businesshours")));
									map.put("terminal", cr.getString(cr.getColumnIndex("terminal")));
									map.put("star", cr.getString(cr.getColumnIndex("star")));
									map.put("reviews", cr.getString(cr.getColumnIndex("reviews")));
									map.put("code", cr.getString(cr.getColumnIndex("code")));
									map.put("boardinggate", cr.getString(cr.getColumnIndex("boardinggate")));
									map.put("type", cr.getString(cr.getColumnIndex("type")));
									map.put("inspection", cr.getString(cr.getColumnIndex("inspection")));
									map.put("producttype", cr.getString(cr.getColumnIndex("producttype")));
									map.put("imgUrl", cr.getString(cr.getColumnIndex("imgUrl")));
									map.put("flashdiscount", cr.getString(cr.getColumnIndex("flashdiscount")));
									map.put("flashsupport", cr.getString(cr.getColumnIndex("flashsupport")));
									map.put("freesupport", cr.getString(cr.getColumnIndex("freesupport")));
									map.put("freediscount", cr.getString(cr.getColumnIndex("freediscount")));
									map.put("couponsupport", cr.getString(cr.getColumnIndex("couponsupport")));
									venues.add(map);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cr != null) {
							cr.close();
							// Same double-close guard as in the queryType "0" branch.
							cr = null;
						}
					}
					// 追加查询结果，跳过已有的数据
					try {
						cr = ProductQuery.searchType1Products(db, language, keyword);
						if (cr!=null&& cr.getCount() > 0) {
							synchronized (db) {
								while (cr.moveToNext()) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("id", cr.getString(cr.getColumnIndex("id")));
									map.put("name", cr.getString(cr.getColumnIndex("name")));
									map.put("businesshours", cr.getString(cr.getColumnIndex("businesshours")));
									map.put("terminal", cr.getString(cr.getColumnIndex("terminal")));
									map.put("star", cr.getString(cr.getColumnIndex("star")));
									map.put("reviews", cr.getString(cr.getColumnIndex("reviews")));
									map.put("code", cr.getString(cr.getColumnIndex("code")));
									map.put("boardinggate", cr.getString(cr.getColumnIndex("boardinggate")));
									map.put("type", cr.getString(cr.getColumnIndex("type")));
									map.put("inspection", cr.getString(cr.getColumnIndex("inspection")));
									map.put("producttype", cr.getString(cr.getColumnIndex("producttype")));
									map.put("imgUrl", cr.getString(cr.getColumnIndex("imgUrl")));
									map.put("flashdiscount", cr.getString(cr.getColumnIndex("flashdiscount")));
									map.put("flashsupport", cr.getString(cr.getColumnIndex("flashsupport")));
									map.put("freesupport", cr.getString(cr.getColumnIndex("freesupport")));
									map.put("freediscount", cr.getString(cr.getColumnIndex("freediscount")));
									map.put("couponsupport", cr.getString(cr.getColumnIndex("couponsupport")));
									if (!venues.contains(map)) {
										venues.add(map);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cr != null) {
							cr.close();
						}
					}
				} else if (queryType.equals("2")) {
					Cursor cr = null;
					try {
						cr = ProductQuery.searchType2ByName(db, language, keyword);
						if (cr!=null&&cr.getCount() > 0) {
							synchronized (db) {
								while (cr.moveToNext()) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("id", cr.getString(cr.getColumnIndex("id")));
									map.put("name", cr.getString(cr.getColumnIndex("name")));
									map.put("businesshours", cr.getString(cr.getColumnIndex("businesshours")));
									map.put("terminal", cr.getString(cr.getColumnIndex("terminal")));
									map.put("star", cr.getString(cr.getColumnIndex("star")));
									map.put("reviews", cr.getString(cr.getColumnIndex("reviews")));
									map.put("code", cr.getString(cr.getColumnIndex("code")));
									map.put("boardinggate", cr.getString(cr.getColumnIndex("boardinggate")));
									map.put("type", cr.getString(cr.getColumnIndex("type")));
									map.put("inspection", cr.getString(cr.getColumnIndex("inspection")));
									map.put("producttype", cr.getString(cr.getColumnIndex("producttype")));
									map.put("imgUrl", cr.getString(cr.getColumnIndex("imgUrl")));
									map.put("flashdiscount", cr.getString(cr.getColumnIndex("flashdiscount")));
									map.put("flashsupport", cr.getString(cr.getColumnIndex("flashsupport")));
									map.put("freesupport", cr.getString(cr.getColumnIndex("freesupport")));
									map.put("freediscount", cr.getString(cr.getColumnIndex("freediscount")));
									map.put("couponsupport", cr.getString(cr.getColumnIndex("couponsupport")));
									venues.add(map);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cr != null) {
							cr.close();
							// Same double-close guard as in the queryType "0" branch.
							cr = null;
						}
					}
					// 追加查询结果，跳过已有的数据
					try {
						cr = ProductQuery.searchType2Products(db, language, keyword);
						if (cr!=null&&cr.getCount() > 0) {
							synchronized (db) {
								while (cr.moveToNext()) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("id", cr.getString(cr.getColumnIndex("id")));
									map.put("name", cr.getString(cr.getColumnIndex("name")));
									map.put("businesshours", cr.getString(cr.getColumnIndex("businesshours")));
									map.put("terminal", cr.getString(cr.getColumnIndex("terminal")));
									map.put("star", cr.getString(cr.getColumnIndex("star")));
									map.put("reviews", cr.getString(cr.getColumnIndex("reviews")));
									map.put("code", cr.getString(cr.getColumnIndex("code")));
									map.put("boardinggate", cr.getString(cr.getColumnIndex("boardinggate")));
									map.put("type", cr.getString(cr.getColumnIndex("type")));
									map.put("inspection", cr.getString(cr.getColumnIndex("inspection")));
									map.put("producttype", cr.getString(cr.getColumnIndex("producttype")));
									map.put("imgUrl", cr.getString(cr.getColumnIndex("imgUrl")));
									map.put("flashdiscount", cr.getString(cr.getColumnIndex("flashdiscount")));
									map.put("flashsupport", cr.getString(cr.getColumnIndex("flashsupport")));
									map.put("freesupport", cr.getString(cr.getColumnIndex("freesupport")));
									map.put("freediscount", cr.getString(cr.getColumnIndex("freediscount")));
									map.put("couponsupport", cr.getString(cr.getColumnIndex("couponsupport")));
									if (!venues.contains(map)) {
										venues.add(map);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cr != null) {
							cr.close();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs on every path, including when open itself threw. The inner catch keeps a
				// failing close from stopping the handler message below.
				DatabaseManager.getInstance(context).close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reached after every caught failure, so the handler also receives the list when nothing
		// could be read. The receiver cannot tell a failed search from one with no matches.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = venues;
		handler.sendMessage(msg);
		// The result is true on every path that reaches here, so callers learn about outcomes only
		// through the handler message.
		return true;

	}

	/**
	 * Adds nothing beyond the superclass; results reach the caller through the handler message
	 * sent in doInBackground, not through this callback.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}

	/**
	 * Adds nothing beyond the superclass. Setup that must run on the main thread before the search
	 * would go here.
	 */
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

}
