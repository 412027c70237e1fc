/*
 * Looks up names matching a keyword in the current language through GateTable. The names are
 * posted to a Handler as maps that each hold only a "name" entry. The database is opened for the
 * lookup and closed in a finally block. The message is sent even when the lookup fails, carrying
 * an empty or partial list.
 */
package com.lantavo.en.visaeurope.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseManager;
import com.lantavo.en.visaeurope.db.GateTable;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class NameQueryTask extends AsyncTask<URL, Integer, Boolean> {

    private ArrayList<HashMap<String,String>> results;
    public Context context;
    private Handler handler;
    private String keyword;
    private String language;


    public NameQueryTask(Context context, Handler handler,String keyword){
        this.context=context;
        this.keyword = keyword;
        this.handler=handler;
    }

    @Override
    protected Boolean doInBackground(URL... params){
        results = new ArrayList<HashMap<String,String>>();

        // Read when the task runs, so a language change after construction is picked up.
        language = ApiUrls.getLanguage();

        Cursor resultCursor = null;
        SQLiteDatabase db= null;
        try{
            db = DatabaseManager.getInstance(context).open();
            if(db!=null){
                try{
                    resultCursor= GateTable.searchByName(db, language, keyword);

                    // A null or empty cursor leaves results empty, and that empty list is still
                    // posted.
                    if(resultCursor!=null && resultCursor.getCount()>0){
                        synchronized (db){
                            while (resultCursor.moveToNext()){
                                HashMap<String,String> map =new HashMap<>();
                                map.put("name",resultCursor.getString(resultCursor.getColumnIndex("name")));//机场名字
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
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                DatabaseManager.getInstance(context).close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sent even if the task was cancelled, since isCancelled is not checked here; what is
        // always 1, and handler must be non-null.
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
