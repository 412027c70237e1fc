/*
 * Implements CountryPhoneDao by writing and reading t_country_phone through the injected
 * RoomDatabase. insertAll runs a pooled INSERT OR REPLACE for each list element inside a single
 * transaction. deleteByLanguage reuses one shared compiled DELETE. The two reads bind their
 * parameters into pooled RoomSQLiteQuery objects and map each cursor row to a CountryItem with the
 * same column-by-column code. Bind order in every method must follow the placeholders of its SQL
 * text.
 */
package com.lantavo.en.visaeurope.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.lantavo.en.visaeurope.net.entity.CountryListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CountryPhoneDaoImpl implements CountryPhoneDao {
  private final RoomDatabase __db;

  /**
   * Unlike the airport-limit adapter, this one binds the id as given, so an id of 0 is stored as
   * 0, not NULL.
   */
  private final androidx.room.EntityInsertionAdapter<CountryListEntity.CountryItem> __insertionAdapterOfCountryItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByLanguage;

  public CountryPhoneDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountryItem = new androidx.room.EntityInsertionAdapter<CountryListEntity.CountryItem>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the order of bind indexes 1 to 6 below.
        return "INSERT OR REPLACE INTO `t_country_phone` (`id`,`name`,`firstWord`,`telabbr`,`language`,`position`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, CountryListEntity.CountryItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getFirstWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstWord());
        }
        if (value.getTelabbr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTelabbr());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLanguage());
        }
        // position is a primitive and is always bound; both reads sort on it.
        stmt.bindLong(6, value.getPosition());
      }
    };
    this.__preparedStmtOfDeleteByLanguage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM t_country_phone WHERE language = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<CountryListEntity.CountryItem> entityList) {
    __db.assertNotSuspendingTransaction();
    // All items share one transaction. If any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole list. An empty list commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountryItem.insert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByLanguage(final String lang) {
    __db.assertNotSuspendingTransaction();
    // The shared statement must go back through release in the finally below so later calls can
    // reuse it.
    final androidx.sqlite.db.SupportSQLiteStatement stmt = __preparedStmtOfDeleteByLanguage.acquire();
    int _argIndex = 1;
    if (lang == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, lang);
    }
    __db.beginTransaction();
    try {
      // Number of rows removed; a null lang binds NULL and removes none.
      final int _result = stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByLanguage.release(stmt);
    }
  }

  @Override
  public List<CountryListEntity.CountryItem> searchByKeyword(String lang, String keyword) {
    // The keyword may sit anywhere in name. An empty keyword matches every row with a non-null
    // name, and a null keyword matches nothing. A % or _ inside the keyword acts as a LIKE
    // wildcard.
    final String _sql = "SELECT * FROM t_country_phone WHERE language = ? AND (name LIKE '%' || ? || '%')  ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once and reused for every row; a missing column throws here.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFirstWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstWord");
      final int _cursorIndexOfTelabbr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "telabbr");
      final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      // Sized to the row count so the list does not regrow while rows are added.
      final List<CountryListEntity.CountryItem> _result = new ArrayList<CountryListEntity.CountryItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CountryListEntity.CountryItem _item;
        _item = new CountryListEntity.CountryItem();
        final int _tmpId;
        // id and position are read as int without a null check, while the four text columns keep
        // NULL as a Java null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpFirstWord;
        if (_cursor.isNull(_cursorIndexOfFirstWord)) {
          _tmpFirstWord = null;
        } else {
          _tmpFirstWord = _cursor.getString(_cursorIndexOfFirstWord);
        }
        _item.setFirstWord(_tmpFirstWord);
        final String _tmpTelabbr;
        if (_cursor.isNull(_cursorIndexOfTelabbr)) {
          _tmpTelabbr = null;
        } else {
          _tmpTelabbr = _cursor.getString(_cursorIndexOfTelabbr);
        }
        _item.setTelabbr(_tmpTelabbr);
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        _item.setLanguage(_tmpLanguage);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally returns the cursor and the pooled query even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CountryListEntity.CountryItem> findAllByLanguage(String lang) {
    // The mapping matches searchByKeyword but without the name filter; a language with no rows
    // gives an empty list, not null.
    final String _sql = "SELECT * FROM t_country_phone WHERE language = ? ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFirstWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstWord");
      final int _cursorIndexOfTelabbr = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "telabbr");
      final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final List<CountryListEntity.CountryItem> _result = new ArrayList<CountryListEntity.CountryItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CountryListEntity.CountryItem _item;
        _item = new CountryListEntity.CountryItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpFirstWord;
        if (_cursor.isNull(_cursorIndexOfFirstWord)) {
          _tmpFirstWord = null;
        } else {
          _tmpFirstWord = _cursor.getString(_cursorIndexOfFirstWord);
        }
        _item.setFirstWord(_tmpFirstWord);
        final String _tmpTelabbr;
        if (_cursor.isNull(_cursorIndexOfTelabbr)) {
          _tmpTelabbr = null;
        } else {
          _tmpTelabbr = _cursor.getString(_cursorIndexOfTelabbr);
        }
        _item.setTelabbr(_tmpTelabbr);
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        _item.setLanguage(_tmpLanguage);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty, because every field maps directly to an int or a String column.
    return Collections.emptyList();
  }
}
