/*
 * Reads and rewrites the product table, whose rows carry a language and an airport id. Product
 * type "1" and "2" split the products into two sets. The read helpers return open Cursors that the
 * caller must close, and each search returns null for an empty key. Searches match %key% against
 * name alone or against name, terminal and boarding gate, sorted by name. replaceProducts turns
 * home-index products into ContentValues and passes them to DatabaseManager.replaceRows with a
 * language-and-airport filter.
 */
package com.lantavo.en.visaeurope.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ProductQuery {

    public static Cursor queryType2Products(SQLiteDatabase db, String language) {
        // Unlike the searches, this query has no ORDER BY, so row order is not specified, and an
        // empty language is not checked before querying.
        return db.query("product", null, "lang=? and producttype=?", new String[]{language, "2"}, null, null, null);
    }

    public static Cursor searchType2Products(SQLiteDatabase db, String language, String key) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(key)) {
            // A key "12" becomes "%12%" bound three times, so it matches a terminal "T12" or a
            // gate "A12" as well as any name containing 12.
            String like = "%" + key + "%";
            cursor = db.query("product", null, "lang=? and producttype=? and (name like ? or terminal like ? or boardinggate like ?)", new String[]{language, "2", like, like, like}, null, null, "name asc");
        }
        return cursor;
    }

    public static Cursor queryType1Products(SQLiteDatabase db, String language) {
        return db.query("product", null, "lang=? and producttype=?", new String[]{language, "1"}, null, null, null);
    }

    public static Cursor searchType1Products(SQLiteDatabase db, String language, String key) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(key)) {
            String like = "%" + key + "%";
            cursor = db.query("product", null, "lang=? and producttype=? and (name like ? or terminal like ? or boardinggate like ?)", new String[]{language, "1", like, like, like}, null, null, "name asc");
        }
        return cursor;
    }

    /**
     * Searches name only within product type 2; searchType2Products also matches terminal and
     * gate.
     */
    public static Cursor searchType2ByName(SQLiteDatabase db, String language, String searchkey) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(searchkey)) {
            cursor = db.query("product", null, "lang=? and producttype=? and (name like ?)", new String[]{language, "2", "%" + searchkey + "%"}, null, null, "name asc");
        }
        return cursor;
    }

    public static Cursor searchType1ByName(SQLiteDatabase db, String language, String searchkey) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(searchkey)) {
            cursor = db.query("product", null, "lang=? and producttype=? and (name like ?)", new String[]{language, "1", "%" + searchkey + "%"}, null, null, "name asc");
        }
        return cursor;
    }

    /**
     * Has no producttype filter, so both product types of one language are searched together.
     */
    public static Cursor searchProductsByName(SQLiteDatabase db, String language, String key) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(key)) {
            cursor = db.query("product", null, "lang=? and (name like ?)", new String[]{language, "%" + key + "%"}, null, null, "name asc");
        }
        return cursor;
    }

    /**
     * Searches the same three columns as the typed searches, but across both product types.
     */
    public static Cursor searchProductsByNameOrGate(SQLiteDatabase db, String language, String key) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(key)) {
            String like = "%" + key + "%";
            cursor = db.query("product", null, "lang=? and (name like ? or terminal like ? or boardinggate like ?)", new String[]{language, like, like, like}, null, null, "name asc");
        }
        return cursor;
    }

    /**
     * Replaces the rows of one language and airport with the products of the home index (none when
     * products is null), as the Room write beside it stores them.
     */
    public static void replaceProducts(Context context, String language, String airportId, List<HomeIndexEntity.InnerData> products) {
        // Every row is stamped below with the given language and airportId, so the rows match the
        // same filter that is passed to replaceRows.
        List<ContentValues> rows = new ArrayList<>();
        for (int i = 0; products != null && i < products.size(); i++) {
            HomeIndexEntity.InnerData product = products.get(i);
            ContentValues values = new ContentValues();
            values.put("id", product.getId());
            values.put("businesshours", product.getBusinesshours());
            values.put("reviews", product.getReviews());
            values.put("terminal", product.getTerminal());
            values.put("name", product.getName());
            values.put("star", product.getStar());
            values.put("code", product.getCode());
            values.put("boardinggate", product.getBoardinggate());
            values.put("type", product.getType());
            values.put("inspection", product.getInspection());
            // producttype is copied from the product, and the type 1 and type 2 queries above
            // filter on it.
            values.put("producttype", product.getProducttype());
            values.put("imgUrl", product.getImgUrl());
            values.put("lang", language);
            values.put("flashdiscount", product.getFlashdiscount());
            values.put("flashsupport", product.getFlashsupport());
            values.put("freesupport", product.getFreesupport());
            values.put("freediscount", product.getFreediscount());
            values.put("couponsupport", product.getCouponsupport());
            values.put("airportid", airportId);
            rows.add(values);
        }
        // The filter arguments follow the placeholders in order: language first, then airport id.
        DatabaseManager.replaceRows(context, "product", "lang=? and airportid=?", new String[]{language, airportId}, rows);
    }
}
