/*
 * Loads products of type 1, type 2 or both for the current language from the encrypted local
 * database on a background thread and posts them to a handler with the what value 0x2. Each
 * query's cursor is read into maps of string columns, but only the first row of each query reaches
 * the posted list. In mode 0 the type 1 query runs before the type 2 query, so the posted list
 * holds up to two maps in that order. The database manager is closed in the final block whatever
 * happens.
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
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class VenueLoadTask extends AsyncTask<URL, Integer, Boolean> {

    public Context context;
    private Handler handler;
    /**
     * This is the list that gets posted; readCursor appends to it while it fills its own list for
     * each query.
     */
    private ArrayList<HashMap<String, String>> results;
    private String language;
    // 0 loads both product types, 1 and 2 load a single one
    public int mode = 0;

    public VenueLoadTask(Context context, Handler handler, int mode) {
        this.context = context;
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    protected Boolean doInBackground(URL... params) {
        results = new ArrayList<>();
        language = ApiUrls.getLanguage();
        Cursor loungeCursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance(context).open();
            // When open returns null neither query runs, and the handler receives an empty list.
            if (null != db) {
                List<HashMap<String, String>> loungeResults = new ArrayList<>();
                List<HashMap<String, String>> sogoResults = new ArrayList<>();
                // Any mode other than 0, 1 or 2 runs no query and posts an empty list.
                if (mode == 1) {
                    loungeCursor = ProductQuery.queryType1Products(db, language);
                    readCursor(loungeCursor, db, loungeResults);
                }
                if (mode == 2) {
                    loungeCursor = ProductQuery.queryType2Products(db, language);
                    readCursor(loungeCursor, db, sogoResults);
                }
                if (mode == 0) {
                    loungeCursor = ProductQuery.queryType1Products(db, language);
                    readCursor(loungeCursor, db, loungeResults);

                    // The same variable is reused for the second cursor; readCursor has already
                    // closed the first one in its final block.
                    loungeCursor = ProductQuery.queryType2Products(db, language);
                    readCursor(loungeCursor, db, sogoResults);
                }
            }
        } catch (Exception e) {
            // A failure here is printed, and the handler still gets whatever was collected.
            e.printStackTrace();
        } finally {
            try {
                if (null != loungeCursor) {
                    loungeCursor.close();
                }
                DatabaseManager.getInstance(context).close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // There is no cancellation check here, so the message is sent even after the task has been
        // cancelled.
        Message message = new Message();
        message.what = 0x2;
        message.obj = results;
        handler.sendMessage(message);
        return true;
    }

    /*
     * 读出数据
     * */
    private void readCursor(Cursor cursor, SQLiteDatabase db, List<HashMap<String, String>> results) {
        try {
            if (null != cursor && cursor.getCount() > 0) {
                // Rows are copied under a lock on the class, so reads from several instances of
                // this task run one at a time.
                synchronized (VenueLoadTask.class) {
                    while (cursor.moveToNext()) {
                        HashMap<String, String> data = new HashMap<>();
                        // Each map holds sixteen keys, each read by column name from the current
                        // row.
                        data.put("id", cursor.getString(cursor.getColumnIndex("id")));
                        data.put("name", cursor.getString(cursor.getColumnIndex("name")));
                        data.put("businesshours", cursor.getString(cursor.getColumnIndex("businesshours")));
                        data.put("terminal", cursor.getString(cursor.getColumnIndex("terminal")));
                        data.put("star", cursor.getString(cursor.getColumnIndex("star")));
                        data.put("reviews", cursor.getString(cursor.getColumnIndex("reviews")));
                        data.put("code", cursor.getString(cursor.getColumnIndex("code")));
                        data.put("boardinggate", cursor.getString(cursor.getColumnIndex("boardinggate")));
                        data.put("type", cursor.getString(cursor.getColumnIndex("type")));
                        data.put("inspection", cursor.getString(cursor.getColumnIndex("inspection")));
                        data.put("producttype", cursor.getString(cursor.getColumnIndex("producttype")));
                        data.put("imgUrl", cursor.getString(cursor.getColumnIndex("imgUrl")));
                        data.put("flashdiscount", cursor.getString(cursor.getColumnIndex("flashdiscount")));
                        data.put("freesupport", cursor.getString(cursor.getColumnIndex("freesupport")));
                        data.put("freediscount", cursor.getString(cursor.getColumnIndex("freediscount")));
                        data.put("couponsupport", cursor.getString(cursor.getColumnIndex("couponsupport")));
                        results.add(data);
                    }
                }
            }
            if (!results.isEmpty()) {
                // The parameter shadows the field, so this.results means the posted list. Only the
                // first row goes there: a cursor of five rows gives five maps locally but one in
                // the posted list.
                this.results.add(results.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                // The cursor is closed here even when reading fails, so callers must not use it
                // afterwards.
                cursor.close();
            }
        }
    }

}
