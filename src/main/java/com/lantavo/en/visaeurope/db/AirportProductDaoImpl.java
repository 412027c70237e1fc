/*
 * Stores and reads airport product records (HomeIndexEntity.InnerData) in the SQLite table
 * t_airport_product through Room. Writes go through one insertion adapter that maps each of the
 * object's 35 properties to a positional parameter. That adapter runs INSERT OR REPLACE inside a
 * single transaction per call. The three query methods share one sequence: take a pooled query,
 * bind the filter arguments in placeholder order, run it, resolve each column index by name once,
 * then build a new InnerData per row with SQL NULL kept as Java null. Every query filters on
 * language and airportId; they differ in how they match producttype and in whether they cap the
 * row count or search names by keyword.
 */
package com.lantavo.en.visaeurope.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete DAO tied to one RoomDatabase. Its two fields are final and set only in the constructor,
 * so one instance can serve every insert and query made through it.
 */
public final class AirportProductDaoImpl extends AirportProductDao {

    /**
     * Database that every transaction and query in this class runs against. The constructor passes
     * the same instance to the insertion adapter, so the inserts run inside the transaction that
     * insertProducts opens on it.
     */
    private final RoomDatabase database;

    /**
     * Holds the INSERT OR REPLACE statement for t_airport_product and binds one InnerData per
     * execution. insertProducts is its only user in this class.
     */
    private final EntityInsertionAdapter<HomeIndexEntity.InnerData> insertionAdapter;

    /**
     * Builds the insertion adapter once, up front, so no SQL text or binding logic is assembled
     * again on each insert call.
     */
    public AirportProductDaoImpl(RoomDatabase database) {
        this.database = database;
        // Anonymous adapter pairing the fixed INSERT text with a bind method. Column positions in
        // createQuery and bind indices must agree one to one.
        this.insertionAdapter = new EntityInsertionAdapter<HomeIndexEntity.InnerData>(database) {
            @Override
            public String createQuery() {
                // Names 35 columns and supplies 35 placeholders, and bind below fills positions 1
                // to 35 in exactly this column order. Adding, removing or moving a column
                // therefore means changing the column list, the placeholder count and every later
                // bind index together. OR REPLACE makes SQLite delete any existing row that would
                // break a uniqueness constraint, such as a primary key, and then insert the new
                // row. Saving a product again with the same key overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `t_airport_product` (`id`,`imgUrl`,`businesshours`,`reviews`,`terminal`,`name`,`star`,`code`,`boardinggate`,`type`,`inspection`,`producttype`,`flashsupport`,`freesupport`,`freediscount`,`couponsupport`,`flashdiscount`,`airportId`,`voucher`,`discountStr`,`shortDesc`,`mode`,`publicity`,`retailName`,`retailCodes`,`countInfo`,`trafficSiteId`,`kinds`,`discount`,`clazz`,`promoInfo`,`language`,`title`,`isNull`,`description`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called once for each entity being written. Every object-typed property is tested for
            // null first, so a missing value becomes SQL NULL through bindNull and is never passed
            // into a typed bind call.
            @Override
            public void bind(SupportSQLiteStatement stmt, HomeIndexEntity.InnerData value) {
                // id is a boxed Long. Unboxing a null for bindLong would throw
                // NullPointerException, so a missing id is written as SQL NULL instead.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                // From position 2 through 33 every property is a String, handed to bindString
                // unchanged. A null property becomes SQL NULL, and the queries below read that
                // back as null, so the value comes back exactly as it went in.
                if (value.getImgUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getImgUrl());
                }
                if (value.getBusinesshours() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBusinesshours());
                }
                if (value.getReviews() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getReviews());
                }
                if (value.getTerminal() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTerminal());
                }
                // Position 6 is name, the column selectProductsByKeyword searches with LIKE. A
                // product saved with a null name can never be found by any keyword.
                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }
                // star is stored as text like the descriptive fields around it. The value is
                // written exactly as given, with no numeric parsing or range check.
                if (value.getStar() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStar());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCode());
                }
                if (value.getBoardinggate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBoardinggate());
                }
                if (value.getType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getType());
                }
                if (value.getInspection() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getInspection());
                }
                // Position 12 feeds producttype, which every query compares with the requested
                // type or types. A row saved with a null producttype never equals a bound value,
                // so none of the queries returns it.
                if (value.getProducttype() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getProducttype());
                }
                if (value.getFlashsupport() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getFlashsupport());
                }
                if (value.getFreesupport() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getFreesupport());
                }
                if (value.getFreediscount() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getFreediscount());
                }
                if (value.getCouponsupport() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getCouponsupport());
                }
                if (value.getFlashdiscount() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getFlashdiscount());
                }
                // Position 18 is airportId, one of the two columns every query filters on. A
                // product saved with a null airportId is stored as NULL, and since airportId = ?
                // is never true for NULL, no query in this class can return it.
                if (value.getAirportId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getAirportId());
                }
                if (value.getVoucher() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getVoucher());
                }
                if (value.getDiscountStr() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getDiscountStr());
                }
                if (value.getShortDesc() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getShortDesc());
                }
                if (value.getMode() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getMode());
                }
                if (value.getPublicity() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getPublicity());
                }
                if (value.getRetailName() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getRetailName());
                }
                if (value.getRetailCodes() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getRetailCodes());
                }
                if (value.getCountInfo() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getCountInfo());
                }
                if (value.getTrafficSiteId() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getTrafficSiteId());
                }
                if (value.getKinds() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getKinds());
                }
                if (value.getDiscount() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getDiscount());
                }
                if (value.getClazz() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getClazz());
                }
                if (value.getPromoInfo() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getPromoInfo());
                }
                // Position 32, language, is the other column every query filters on. Together with
                // airportId it scopes each read to one language and one airport. The same product
                // saved once per language occupies separate rows, unless both copies collide on a
                // uniqueness constraint.
                if (value.getLanguage() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getLanguage());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getTitle());
                }
                // isNull is a primitive boolean and has no null case. SQLite has no boolean type,
                // so true is stored as the integer 1 and false as 0; the queries turn it back into
                // a boolean with != 0.
                stmt.bindLong(34, value.isNull() ? 1L : 0L);
                // description binds last at 35, right after isNull at 34, matching the tail of the
                // column list. Swapping these two indices would write each value into the other's
                // column.
                if (value.getDescription() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getDescription());
                }
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE  FROM t_airport_product WHERE language = ? AND airportId = ?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        // Collections.emptyList returns a shared immutable list, so a caller cannot add a
        // converter through the returned value.
        return Collections.emptyList();
    }

    /**
     * Writes the whole list as one unit: either every product is inserted or replaced, or, if any
     * insert throws, none of them is kept. An empty list opens and commits a transaction that
     * changes nothing.
     */
    @Override
    public void insertProducts(List<HomeIndexEntity.InnerData> products) {
        // Room guard run at the start of every database method here. It throws
        // IllegalStateException instead of letting this blocking call run while a suspending
        // transaction is in a conflicting state.
        database.assertNotSuspendingTransaction();
        // Opening the transaction before the loop means all rows are written in one commit rather
        // than one implicit transaction per row.
        database.beginTransaction();
        try {
            // Binds and executes the prepared statement once per element, in list order. Because
            // of OR REPLACE, a later element with the same key as an earlier one in the same list
            // replaces it, so the last of the duplicates is what remains stored.
            insertionAdapter.insert(products);
            // Marks the transaction for commit. It is reached only if every insert above returned
            // normally.
            database.setTransactionSuccessful();
        } finally {
            // Runs even after an exception. Without setTransactionSuccessful the transaction rolls
            // back, so a failure on the fifth of ten products leaves none of the ten stored.
            database.endTransaction();
        }
    }

    /**
     * Returns every product for one language and airport whose producttype equals either of two
     * requested values. Each matching row becomes a new InnerData. Order is whatever SQLite
     * produces, since the SQL has no ORDER BY. The list is empty, never null, when nothing
     * matches.
     */
    @Override
    public List<HomeIndexEntity.InnerData> selectLoungeAndDining(String language, String airportCode, String productType, String productType2) {
        // The airportCode parameter is compared with the airportId column. Passing the same value
        // as productType and productType2 simply matches that one type. The parentheses keep the
        // OR from escaping the language and airport filters.
        final String _sql = "SELECT *  FROM t_airport_product WHERE language = ? AND airportId = ? AND (producttype = ? OR producttype = ?)";
        // Takes a query object sized for four arguments from Room's shared pool. It must be handed
        // back with release, which the finally block does once the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // Arguments bind by 1-based position, matching the order of the question marks in _sql:
        // language, airport, first type, second type.
        int _argIndex = 1;
        // A null language is bound as SQL NULL. Since language = NULL is never true in SQL, a null
        // language yields an empty list, not the rows whose language is missing.
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex = 2;
        // Same rule for the airport: a null airportCode binds NULL and matches no row, even rows
        // whose airportId is NULL.
        if (airportCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, airportCode);
        }
        _argIndex = 3;
        if (productType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productType);
        }
        _argIndex = 4;
        // If productType2 is null, its half of the OR is never true, so only rows matching
        // productType come back. For example, a call with productType A and productType2 null
        // returns only type A rows. If both types are null, the result is empty.
        if (productType2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productType2);
        }
        // Same guard as in insertProducts, checked before the query is issued.
        this.database.assertNotSuspendingTransaction();
        // Runs the query synchronously on the calling thread with no cancellation signal, so the
        // call blocks until the cursor is ready.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        // The try ensures that the cursor is closed and the pooled query released even if a column
        // lookup or a setter throws.
        try {
            // Column positions are looked up by name once, before the row loop, so the mapping
            // does not depend on the table's column order. getColumnIndexOrThrow throws if SELECT
            // * no longer yields a column with that name, for example after a schema change that
            // renames or drops it.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            final int _cursorIndexOfBusinesshours = CursorUtil.getColumnIndexOrThrow(_cursor, "businesshours");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStar = CursorUtil.getColumnIndexOrThrow(_cursor, "star");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfBoardinggate = CursorUtil.getColumnIndexOrThrow(_cursor, "boardinggate");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection");
            // The producttype index is needed to copy the type onto each item. Callers can then
            // tell which of the two requested types a returned row has.
            final int _cursorIndexOfProducttype = CursorUtil.getColumnIndexOrThrow(_cursor, "producttype");
            final int _cursorIndexOfFlashsupport = CursorUtil.getColumnIndexOrThrow(_cursor, "flashsupport");
            final int _cursorIndexOfFreesupport = CursorUtil.getColumnIndexOrThrow(_cursor, "freesupport");
            final int _cursorIndexOfFreediscount = CursorUtil.getColumnIndexOrThrow(_cursor, "freediscount");
            final int _cursorIndexOfCouponsupport = CursorUtil.getColumnIndexOrThrow(_cursor, "couponsupport");
            final int _cursorIndexOfFlashdiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "flashdiscount");
            final int _cursorIndexOfAirportId = CursorUtil.getColumnIndexOrThrow(_cursor, "airportId");
            final int _cursorIndexOfVoucher = CursorUtil.getColumnIndexOrThrow(_cursor, "voucher");
            final int _cursorIndexOfDiscountStr = CursorUtil.getColumnIndexOrThrow(_cursor, "discountStr");
            final int _cursorIndexOfShortDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDesc");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfPublicity = CursorUtil.getColumnIndexOrThrow(_cursor, "publicity");
            final int _cursorIndexOfRetailName = CursorUtil.getColumnIndexOrThrow(_cursor, "retailName");
            final int _cursorIndexOfRetailCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "retailCodes");
            final int _cursorIndexOfCountInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "countInfo");
            final int _cursorIndexOfTrafficSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficSiteId");
            final int _cursorIndexOfKinds = CursorUtil.getColumnIndexOrThrow(_cursor, "kinds");
            final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
            final int _cursorIndexOfPromoInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "promoInfo");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            // isNull is resolved like the others even though its value is later read as an integer
            // rather than as text.
            final int _cursorIndexOfIsNull = CursorUtil.getColumnIndexOrThrow(_cursor, "isNull");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            // Pre-sized to the cursor's row count, so the list does not grow while rows are added.
            final List<HomeIndexEntity.InnerData> _result = new ArrayList<HomeIndexEntity.InnerData>(_cursor.getCount());
            // moveToNext starts before the first row and returns false once past the last. Zero
            // matching rows skip the loop entirely and an empty list is returned.
            while (_cursor.moveToNext()) {
                final HomeIndexEntity.InnerData _item;
                // A fresh object per row, and no instance is reused across rows. Items in the
                // returned list are therefore distinct objects.
                _item = new HomeIndexEntity.InnerData();
                // The isNull test comes first so that a NULL id stays null in the boxed Long.
                // Without it, the value would be whatever getLong yields for NULL.
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                // Each String column follows the same three steps: test for NULL, read with
                // getString, pass the value to the matching setter. Every property thus comes back
                // just as bind wrote it.
                final String _tmpImgUrl;
                if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                    _tmpImgUrl = null;
                } else {
                    _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                }
                _item.setImgUrl(_tmpImgUrl);
                final String _tmpBusinesshours;
                if (_cursor.isNull(_cursorIndexOfBusinesshours)) {
                    _tmpBusinesshours = null;
                } else {
                    _tmpBusinesshours = _cursor.getString(_cursorIndexOfBusinesshours);
                }
                _item.setBusinesshours(_tmpBusinesshours);
                final String _tmpReviews;
                if (_cursor.isNull(_cursorIndexOfReviews)) {
                    _tmpReviews = null;
                } else {
                    _tmpReviews = _cursor.getString(_cursorIndexOfReviews);
                }
                _item.setReviews(_tmpReviews);
                final String _tmpTerminal;
                if (_cursor.isNull(_cursorIndexOfTerminal)) {
                    _tmpTerminal = null;
                } else {
                    _tmpTerminal = _cursor.getString(_cursorIndexOfTerminal);
                }
                _item.setTerminal(_tmpTerminal);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpStar;
                if (_cursor.isNull(_cursorIndexOfStar)) {
                    _tmpStar = null;
                } else {
                    _tmpStar = _cursor.getString(_cursorIndexOfStar);
                }
                _item.setStar(_tmpStar);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final String _tmpBoardinggate;
                if (_cursor.isNull(_cursorIndexOfBoardinggate)) {
                    _tmpBoardinggate = null;
                } else {
                    _tmpBoardinggate = _cursor.getString(_cursorIndexOfBoardinggate);
                }
                _item.setBoardinggate(_tmpBoardinggate);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpInspection;
                if (_cursor.isNull(_cursorIndexOfInspection)) {
                    _tmpInspection = null;
                } else {
                    _tmpInspection = _cursor.getString(_cursorIndexOfInspection);
                }
                _item.setInspection(_tmpInspection);
                // Read back like any other text column; with the filter above it always equals
                // productType or productType2 for rows returned here.
                final String _tmpProducttype;
                if (_cursor.isNull(_cursorIndexOfProducttype)) {
                    _tmpProducttype = null;
                } else {
                    _tmpProducttype = _cursor.getString(_cursorIndexOfProducttype);
                }
                _item.setProducttype(_tmpProducttype);
                final String _tmpFlashsupport;
                if (_cursor.isNull(_cursorIndexOfFlashsupport)) {
                    _tmpFlashsupport = null;
                } else {
                    _tmpFlashsupport = _cursor.getString(_cursorIndexOfFlashsupport);
                }
                _item.setFlashsupport(_tmpFlashsupport);
                final String _tmpFreesupport;
                if (_cursor.isNull(_cursorIndexOfFreesupport)) {
                    _tmpFreesupport = null;
                } else {
                    _tmpFreesupport = _cursor.getString(_cursorIndexOfFreesupport);
                }
                _item.setFreesupport(_tmpFreesupport);
                final String _tmpFreediscount;
                if (_cursor.isNull(_cursorIndexOfFreediscount)) {
                    _tmpFreediscount = null;
                } else {
                    _tmpFreediscount = _cursor.getString(_cursorIndexOfFreediscount);
                }
                _item.setFreediscount(_tmpFreediscount);
                final String _tmpCouponsupport;
                if (_cursor.isNull(_cursorIndexOfCouponsupport)) {
                    _tmpCouponsupport = null;
                } else {
                    _tmpCouponsupport = _cursor.getString(_cursorIndexOfCouponsupport);
                }
                _item.setCouponsupport(_tmpCouponsupport);
                final String _tmpFlashdiscount;
                if (_cursor.isNull(_cursorIndexOfFlashdiscount)) {
                    _tmpFlashdiscount = null;
                } else {
                    _tmpFlashdiscount = _cursor.getString(_cursorIndexOfFlashdiscount);
                }
                _item.setFlashdiscount(_tmpFlashdiscount);
                // airportId always equals the bound airportCode for rows this query returns, since
                // equality with it is part of the WHERE clause.
                final String _tmpAirportId;
                if (_cursor.isNull(_cursorIndexOfAirportId)) {
                    _tmpAirportId = null;
                } else {
                    _tmpAirportId = _cursor.getString(_cursorIndexOfAirportId);
                }
                _item.setAirportId(_tmpAirportId);
                final String _tmpVoucher;
                if (_cursor.isNull(_cursorIndexOfVoucher)) {
                    _tmpVoucher = null;
                } else {
                    _tmpVoucher = _cursor.getString(_cursorIndexOfVoucher);
                }
                _item.setVoucher(_tmpVoucher);
                final String _tmpDiscountStr;
                if (_cursor.isNull(_cursorIndexOfDiscountStr)) {
                    _tmpDiscountStr = null;
                } else {
                    _tmpDiscountStr = _cursor.getString(_cursorIndexOfDiscountStr);
                }
                _item.setDiscountStr(_tmpDiscountStr);
                final String _tmpShortDesc;
                if (_cursor.isNull(_cursorIndexOfShortDesc)) {
                    _tmpShortDesc = null;
                } else {
                    _tmpShortDesc = _cursor.getString(_cursorIndexOfShortDesc);
                }
                _item.setShortDesc(_tmpShortDesc);
                final String _tmpMode;
                if (_cursor.isNull(_cursorIndexOfMode)) {
                    _tmpMode = null;
                } else {
                    _tmpMode = _cursor.getString(_cursorIndexOfMode);
                }
                _item.setMode(_tmpMode);
                final String _tmpPublicity;
                if (_cursor.isNull(_cursorIndexOfPublicity)) {
                    _tmpPublicity = null;
                } else {
                    _tmpPublicity = _cursor.getString(_cursorIndexOfPublicity);
                }
                _item.setPublicity(_tmpPublicity);
                final String _tmpRetailName;
                if (_cursor.isNull(_cursorIndexOfRetailName)) {
                    _tmpRetailName = null;
                } else {
                    _tmpRetailName = _cursor.getString(_cursorIndexOfRetailName);
                }
                _item.setRetailName(_tmpRetailName);
                final String _tmpRetailCodes;
                if (_cursor.isNull(_cursorIndexOfRetailCodes)) {
                    _tmpRetailCodes = null;
                } else {
                    _tmpRetailCodes = _cursor.getString(_cursorIndexOfRetailCodes);
                }
                _item.setRetailCodes(_tmpRetailCodes);
                final String _tmpCountInfo;
                if (_cursor.isNull(_cursorIndexOfCountInfo)) {
                    _tmpCountInfo = null;
                } else {
                    _tmpCountInfo = _cursor.getString(_cursorIndexOfCountInfo);
                }
                _item.setCountInfo(_tmpCountInfo);
                final String _tmpTrafficSiteId;
                if (_cursor.isNull(_cursorIndexOfTrafficSiteId)) {
                    _tmpTrafficSiteId = null;
                } else {
                    _tmpTrafficSiteId = _cursor.getString(_cursorIndexOfTrafficSiteId);
                }
                _item.setTrafficSiteId(_tmpTrafficSiteId);
                final String _tmpKinds;
                if (_cursor.isNull(_cursorIndexOfKinds)) {
                    _tmpKinds = null;
                } else {
                    _tmpKinds = _cursor.getString(_cursorIndexOfKinds);
                }
                _item.setKinds(_tmpKinds);
                final String _tmpDiscount;
                if (_cursor.isNull(_cursorIndexOfDiscount)) {
                    _tmpDiscount = null;
                } else {
                    _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
                }
                _item.setDiscount(_tmpDiscount);
                final String _tmpClazz;
                if (_cursor.isNull(_cursorIndexOfClazz)) {
                    _tmpClazz = null;
                } else {
                    _tmpClazz = _cursor.getString(_cursorIndexOfClazz);
                }
                _item.setClazz(_tmpClazz);
                final String _tmpPromoInfo;
                if (_cursor.isNull(_cursorIndexOfPromoInfo)) {
                    _tmpPromoInfo = null;
                } else {
                    _tmpPromoInfo = _cursor.getString(_cursorIndexOfPromoInfo);
                }
                _item.setPromoInfo(_tmpPromoInfo);
                // language likewise always equals the bound language argument for every returned
                // row.
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _item.setLanguage(_tmpLanguage);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                // isNull has no NULL test because insert always writes 1 or 0 into this column.
                // Any non-zero integer counts as true, so 1 gives true and 0 gives false.
                final boolean _tmpIsNull;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNull);
                _tmpIsNull = _tmp != 0;
                _item.setNull(_tmpIsNull);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.setDescription(_tmpDescription);
                // The item joins the list only after all 35 properties are set. If a setter
                // throws, the whole call fails and no partial list is returned.
                _result.add(_item);
            }
            // Returned before finally runs. The list is already fully built, so closing the cursor
            // afterwards does not change it.
            return _result;
        } finally {
            // Closing the cursor frees its database resources. The statement is released after
            // that, because the cursor was produced from it.
            _cursor.close();
            // Returns the query object to Room's pool. Nothing here may touch _statement after
            // this line.
            _statement.release();
        }
    }

    /**
     * Same filters and row mapping as selectLoungeAndDining, but returns at most limit rows. LIMIT
     * 0,? means skip zero rows and take the bound number. With ten matching products and limit 3,
     * only three come back, and which three is left to SQLite because there is no ORDER BY.
     */
    @Override
    public List<HomeIndexEntity.InnerData> selectLoungeAndDiningLimit(String language, String airportCode, String productType, String productType2, int limit) {
        // In SQLite a negative limit removes the upper bound and a limit of 0 returns no rows. So
        // -1 returns every match, like selectLoungeAndDining, and 0 always gives an empty list.
        final String _sql = "SELECT *  FROM t_airport_product WHERE language = ? AND airportId = ? AND (producttype = ? OR producttype = ?) LIMIT 0,?";
        // Five arguments here: the four filter values at positions 1 to 4 plus the row cap at
        // position 5.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex = 2;
        if (airportCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, airportCode);
        }
        _argIndex = 3;
        if (productType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productType);
        }
        _argIndex = 4;
        if (productType2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productType2);
        }
        // limit is a primitive int, so it has no null branch. It is widened to long for bindLong,
        // and the caller's value is used exactly as passed.
        _argIndex = 5;
        _statement.bindLong(_argIndex, limit);
        // Guard checked only after all five arguments are bound, just before the query runs.
        this.database.assertNotSuspendingTransaction();
        // Runs synchronously with no cancellation signal. Because of the LIMIT, the cursor holds
        // at most limit rows when limit is positive.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are resolved by name exactly as in selectLoungeAndDining. A missing column
            // throws here before any row is read, and the finally block still closes the cursor.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            final int _cursorIndexOfBusinesshours = CursorUtil.getColumnIndexOrThrow(_cursor, "businesshours");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStar = CursorUtil.getColumnIndexOrThrow(_cursor, "star");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfBoardinggate = CursorUtil.getColumnIndexOrThrow(_cursor, "boardinggate");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection");
            // producttype lets a caller tell which of the two requested types each capped row has.
            final int _cursorIndexOfProducttype = CursorUtil.getColumnIndexOrThrow(_cursor, "producttype");
            final int _cursorIndexOfFlashsupport = CursorUtil.getColumnIndexOrThrow(_cursor, "flashsupport");
            final int _cursorIndexOfFreesupport = CursorUtil.getColumnIndexOrThrow(_cursor, "freesupport");
            final int _cursorIndexOfFreediscount = CursorUtil.getColumnIndexOrThrow(_cursor, "freediscount");
            final int _cursorIndexOfCouponsupport = CursorUtil.getColumnIndexOrThrow(_cursor, "couponsupport");
            final int _cursorIndexOfFlashdiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "flashdiscount");
            final int _cursorIndexOfAirportId = CursorUtil.getColumnIndexOrThrow(_cursor, "airportId");
            final int _cursorIndexOfVoucher = CursorUtil.getColumnIndexOrThrow(_cursor, "voucher");
            final int _cursorIndexOfDiscountStr = CursorUtil.getColumnIndexOrThrow(_cursor, "discountStr");
            final int _cursorIndexOfShortDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDesc");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfPublicity = CursorUtil.getColumnIndexOrThrow(_cursor, "publicity");
            final int _cursorIndexOfRetailName = CursorUtil.getColumnIndexOrThrow(_cursor, "retailName");
            final int _cursorIndexOfRetailCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "retailCodes");
            final int _cursorIndexOfCountInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "countInfo");
            final int _cursorIndexOfTrafficSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficSiteId");
            final int _cursorIndexOfKinds = CursorUtil.getColumnIndexOrThrow(_cursor, "kinds");
            final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
            final int _cursorIndexOfPromoInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "promoInfo");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsNull = CursorUtil.getColumnIndexOrThrow(_cursor, "isNull");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            // Sized from getCount, which already reflects the LIMIT, so with limit 3 and ten
            // matches the initial capacity is 3.
            final List<HomeIndexEntity.InnerData> _result = new ArrayList<HomeIndexEntity.InnerData>(_cursor.getCount());
            // Walks the capped rows in the order the cursor returns them, turning each into one
            // item.
            while (_cursor.moveToNext()) {
                final HomeIndexEntity.InnerData _item;
                _item = new HomeIndexEntity.InnerData();
                // id again goes into a boxed Long so a NULL id stays null rather than becoming a
                // number.
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpImgUrl;
                if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                    _tmpImgUrl = null;
                } else {
                    _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                }
                _item.setImgUrl(_tmpImgUrl);
                final String _tmpBusinesshours;
                if (_cursor.isNull(_cursorIndexOfBusinesshours)) {
                    _tmpBusinesshours = null;
                } else {
                    _tmpBusinesshours = _cursor.getString(_cursorIndexOfBusinesshours);
                }
                _item.setBusinesshours(_tmpBusinesshours);
                final String _tmpReviews;
                if (_cursor.isNull(_cursorIndexOfReviews)) {
                    _tmpReviews = null;
                } else {
                    _tmpReviews = _cursor.getString(_cursorIndexOfReviews);
                }
                _item.setReviews(_tmpReviews);
                final String _tmpTerminal;
                if (_cursor.isNull(_cursorIndexOfTerminal)) {
                    _tmpTerminal = null;
                } else {
                    _tmpTerminal = _cursor.getString(_cursorIndexOfTerminal);
                }
                _item.setTerminal(_tmpTerminal);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpStar;
                if (_cursor.isNull(_cursorIndexOfStar)) {
                    _tmpStar = null;
                } else {
                    _tmpStar = _cursor.getString(_cursorIndexOfStar);
                }
                _item.setStar(_tmpStar);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final String _tmpBoardinggate;
                if (_cursor.isNull(_cursorIndexOfBoardinggate)) {
                    _tmpBoardinggate = null;
                } else {
                    _tmpBoardinggate = _cursor.getString(_cursorIndexOfBoardinggate);
                }
                _item.setBoardinggate(_tmpBoardinggate);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpInspection;
                if (_cursor.isNull(_cursorIndexOfInspection)) {
                    _tmpInspection = null;
                } else {
                    _tmpInspection = _cursor.getString(_cursorIndexOfInspection);
                }
                _item.setInspection(_tmpInspection);
                // producttype is read back as stored, so it matches one of the two requested
                // types.
                final String _tmpProducttype;
                if (_cursor.isNull(_cursorIndexOfProducttype)) {
                    _tmpProducttype = null;
                } else {
                    _tmpProducttype = _cursor.getString(_cursorIndexOfProducttype);
                }
                _item.setProducttype(_tmpProducttype);
                final String _tmpFlashsupport;
                if (_cursor.isNull(_cursorIndexOfFlashsupport)) {
                    _tmpFlashsupport = null;
                } else {
                    _tmpFlashsupport = _cursor.getString(_cursorIndexOfFlashsupport);
                }
                _item.setFlashsupport(_tmpFlashsupport);
                final String _tmpFreesupport;
                if (_cursor.isNull(_cursorIndexOfFreesupport)) {
                    _tmpFreesupport = null;
                } else {
                    _tmpFreesupport = _cursor.getString(_cursorIndexOfFreesupport);
                }
                _item.setFreesupport(_tmpFreesupport);
                final String _tmpFreediscount;
                if (_cursor.isNull(_cursorIndexOfFreediscount)) {
                    _tmpFreediscount = null;
                } else {
                    _tmpFreediscount = _cursor.getString(_cursorIndexOfFreediscount);
                }
                _item.setFreediscount(_tmpFreediscount);
                final String _tmpCouponsupport;
                if (_cursor.isNull(_cursorIndexOfCouponsupport)) {
                    _tmpCouponsupport = null;
                } else {
                    _tmpCouponsupport = _cursor.getString(_cursorIndexOfCouponsupport);
                }
                _item.setCouponsupport(_tmpCouponsupport);
                final String _tmpFlashdiscount;
                if (_cursor.isNull(_cursorIndexOfFlashdiscount)) {
                    _tmpFlashdiscount = null;
                } else {
                    _tmpFlashdiscount = _cursor.getString(_cursorIndexOfFlashdiscount);
                }
                _item.setFlashdiscount(_tmpFlashdiscount);
                // airportId is copied back as stored. It equals the bound airportCode for every
                // row this query returns.
                final String _tmpAirportId;
                if (_cursor.isNull(_cursorIndexOfAirportId)) {
                    _tmpAirportId = null;
                } else {
                    _tmpAirportId = _cursor.getString(_cursorIndexOfAirportId);
                }
                _item.setAirportId(_tmpAirportId);
                final String _tmpVoucher;
                if (_cursor.isNull(_cursorIndexOfVoucher)) {
                    _tmpVoucher = null;
                } else {
                    _tmpVoucher = _cursor.getString(_cursorIndexOfVoucher);
                }
                _item.setVoucher(_tmpVoucher);
                final String _tmpDiscountStr;
                if (_cursor.isNull(_cursorIndexOfDiscountStr)) {
                    _tmpDiscountStr = null;
                } else {
                    _tmpDiscountStr = _cursor.getString(_cursorIndexOfDiscountStr);
                }
                _item.setDiscountStr(_tmpDiscountStr);
                final String _tmpShortDesc;
                if (_cursor.isNull(_cursorIndexOfShortDesc)) {
                    _tmpShortDesc = null;
                } else {
                    _tmpShortDesc = _cursor.getString(_cursorIndexOfShortDesc);
                }
                _item.setShortDesc(_tmpShortDesc);
                final String _tmpMode;
                if (_cursor.isNull(_cursorIndexOfMode)) {
                    _tmpMode = null;
                } else {
                    _tmpMode = _cursor.getString(_cursorIndexOfMode);
                }
                _item.setMode(_tmpMode);
                final String _tmpPublicity;
                if (_cursor.isNull(_cursorIndexOfPublicity)) {
                    _tmpPublicity = null;
                } else {
                    _tmpPublicity = _cursor.getString(_cursorIndexOfPublicity);
                }
                _item.setPublicity(_tmpPublicity);
                final String _tmpRetailName;
                if (_cursor.isNull(_cursorIndexOfRetailName)) {
                    _tmpRetailName = null;
                } else {
                    _tmpRetailName = _cursor.getString(_cursorIndexOfRetailName);
                }
                _item.setRetailName(_tmpRetailName);
                final String _tmpRetailCodes;
                if (_cursor.isNull(_cursorIndexOfRetailCodes)) {
                    _tmpRetailCodes = null;
                } else {
                    _tmpRetailCodes = _cursor.getString(_cursorIndexOfRetailCodes);
                }
                _item.setRetailCodes(_tmpRetailCodes);
                final String _tmpCountInfo;
                if (_cursor.isNull(_cursorIndexOfCountInfo)) {
                    _tmpCountInfo = null;
                } else {
                    _tmpCountInfo = _cursor.getString(_cursorIndexOfCountInfo);
                }
                _item.setCountInfo(_tmpCountInfo);
                final String _tmpTrafficSiteId;
                if (_cursor.isNull(_cursorIndexOfTrafficSiteId)) {
                    _tmpTrafficSiteId = null;
                } else {
                    _tmpTrafficSiteId = _cursor.getString(_cursorIndexOfTrafficSiteId);
                }
                _item.setTrafficSiteId(_tmpTrafficSiteId);
                final String _tmpKinds;
                if (_cursor.isNull(_cursorIndexOfKinds)) {
                    _tmpKinds = null;
                } else {
                    _tmpKinds = _cursor.getString(_cursorIndexOfKinds);
                }
                _item.setKinds(_tmpKinds);
                final String _tmpDiscount;
                if (_cursor.isNull(_cursorIndexOfDiscount)) {
                    _tmpDiscount = null;
                } else {
                    _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
                }
                _item.setDiscount(_tmpDiscount);
                final String _tmpClazz;
                if (_cursor.isNull(_cursorIndexOfClazz)) {
                    _tmpClazz = null;
                } else {
                    _tmpClazz = _cursor.getString(_cursorIndexOfClazz);
                }
                _item.setClazz(_tmpClazz);
                final String _tmpPromoInfo;
                if (_cursor.isNull(_cursorIndexOfPromoInfo)) {
                    _tmpPromoInfo = null;
                } else {
                    _tmpPromoInfo = _cursor.getString(_cursorIndexOfPromoInfo);
                }
                _item.setPromoInfo(_tmpPromoInfo);
                // language is copied back as stored and equals the language argument for every row
                // returned here.
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _item.setLanguage(_tmpLanguage);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                // Same integer-to-boolean rule as in the other queries: stored 1 becomes true and
                // 0 becomes false.
                final boolean _tmpIsNull;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNull);
                _tmpIsNull = _tmp != 0;
                _item.setNull(_tmpIsNull);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.setDescription(_tmpDescription);
                // Added only after every property is set. The list never holds more than limit
                // items when limit is positive.
                _result.add(_item);
            }
            // The capped list is complete before finally closes the cursor.
            return _result;
        } finally {
            // Closing the cursor before releasing the statement keeps the same cleanup order as
            // the uncapped query.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns products for one language, airport and single producttype whose name contains
     * keyword. Unlike the other two queries, only one type is accepted and matching is partial
     * rather than exact. The result is a new list, empty when nothing matches, in no defined
     * order.
     */
    @Override
    public List<HomeIndexEntity.InnerData> selectProductsByKeyword(String language, String airportCode, String productType, String keyword) {
        // The keyword is wrapped in percent signs by SQL concatenation, so it can match anywhere
        // in name. For example, keyword ab matches Cab and Abbey, because SQLite's LIKE ignores
        // ASCII letter case by default. The bound value is not escaped, so a percent sign or
        // underscore inside keyword also acts as a wildcard.
        final String _sql = "SELECT *  FROM t_airport_product WHERE language = ? AND airportId = ? AND producttype = ? AND (name LIKE '%' || ? || '%')";
        // Four arguments, like selectLoungeAndDining, but the fourth is the keyword instead of a
        // second product type.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex = 2;
        if (airportCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, airportCode);
        }
        _argIndex = 3;
        if (productType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productType);
        }
        // Position 4 is the question mark inside the concatenation, so the keyword is bound as a
        // parameter rather than spliced into the SQL text.
        _argIndex = 4;
        // A null keyword makes '%' || NULL || '%' evaluate to NULL, and LIKE NULL is never true. A
        // null keyword therefore returns an empty list, not every product of the type.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Same guard as in the other methods, checked after binding and before the query runs.
        this.database.assertNotSuspendingTransaction();
        // Runs synchronously with no cancellation signal. Rows whose name is NULL never satisfy
        // the LIKE, so they are absent from the cursor.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are resolved by name once, the same way as in the other two queries. A
            // missing column throws before the loop starts.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            final int _cursorIndexOfBusinesshours = CursorUtil.getColumnIndexOrThrow(_cursor, "businesshours");
            final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            final int _cursorIndexOfTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal");
            // name is mapped here like every other text column, and for each returned row it
            // contains the keyword.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStar = CursorUtil.getColumnIndexOrThrow(_cursor, "star");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfBoardinggate = CursorUtil.getColumnIndexOrThrow(_cursor, "boardinggate");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection");
            final int _cursorIndexOfProducttype = CursorUtil.getColumnIndexOrThrow(_cursor, "producttype");
            final int _cursorIndexOfFlashsupport = CursorUtil.getColumnIndexOrThrow(_cursor, "flashsupport");
            final int _cursorIndexOfFreesupport = CursorUtil.getColumnIndexOrThrow(_cursor, "freesupport");
            final int _cursorIndexOfFreediscount = CursorUtil.getColumnIndexOrThrow(_cursor, "freediscount");
            final int _cursorIndexOfCouponsupport = CursorUtil.getColumnIndexOrThrow(_cursor, "couponsupport");
            final int _cursorIndexOfFlashdiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "flashdiscount");
            final int _cursorIndexOfAirportId = CursorUtil.getColumnIndexOrThrow(_cursor, "airportId");
            final int _cursorIndexOfVoucher = CursorUtil.getColumnIndexOrThrow(_cursor, "voucher");
            final int _cursorIndexOfDiscountStr = CursorUtil.getColumnIndexOrThrow(_cursor, "discountStr");
            final int _cursorIndexOfShortDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDesc");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfPublicity = CursorUtil.getColumnIndexOrThrow(_cursor, "publicity");
            final int _cursorIndexOfRetailName = CursorUtil.getColumnIndexOrThrow(_cursor, "retailName");
            final int _cursorIndexOfRetailCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "retailCodes");
            final int _cursorIndexOfCountInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "countInfo");
            final int _cursorIndexOfTrafficSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "trafficSiteId");
            final int _cursorIndexOfKinds = CursorUtil.getColumnIndexOrThrow(_cursor, "kinds");
            final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            final int _cursorIndexOfClazz = CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
            final int _cursorIndexOfPromoInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "promoInfo");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsNull = CursorUtil.getColumnIndexOrThrow(_cursor, "isNull");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            // Pre-sized from the number of rows that matched both the filters and the keyword.
            final List<HomeIndexEntity.InnerData> _result = new ArrayList<HomeIndexEntity.InnerData>(_cursor.getCount());
            // Zero keyword matches skip the loop and leave an empty list.
            while (_cursor.moveToNext()) {
                final HomeIndexEntity.InnerData _item;
                _item = new HomeIndexEntity.InnerData();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpImgUrl;
                if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                    _tmpImgUrl = null;
                } else {
                    _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                }
                _item.setImgUrl(_tmpImgUrl);
                final String _tmpBusinesshours;
                if (_cursor.isNull(_cursorIndexOfBusinesshours)) {
                    _tmpBusinesshours = null;
                } else {
                    _tmpBusinesshours = _cursor.getString(_cursorIndexOfBusinesshours);
                }
                _item.setBusinesshours(_tmpBusinesshours);
                final String _tmpReviews;
                if (_cursor.isNull(_cursorIndexOfReviews)) {
                    _tmpReviews = null;
                } else {
                    _tmpReviews = _cursor.getString(_cursorIndexOfReviews);
                }
                _item.setReviews(_tmpReviews);
                final String _tmpTerminal;
                if (_cursor.isNull(_cursorIndexOfTerminal)) {
                    _tmpTerminal = null;
                } else {
                    _tmpTerminal = _cursor.getString(_cursorIndexOfTerminal);
                }
                _item.setTerminal(_tmpTerminal);
                // The name read here is the same value the LIKE tested, copied unchanged, so the
                // caller sees the original casing rather than the keyword's.
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpStar;
                if (_cursor.isNull(_cursorIndexOfStar)) {
                    _tmpStar = null;
                } else {
                    _tmpStar = _cursor.getString(_cursorIndexOfStar);
                }
                _item.setStar(_tmpStar);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final String _tmpBoardinggate;
                if (_cursor.isNull(_cursorIndexOfBoardinggate)) {
                    _tmpBoardinggate = null;
                } else {
                    _tmpBoardinggate = _cursor.getString(_cursorIndexOfBoardinggate);
                }
                _item.setBoardinggate(_tmpBoardinggate);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpInspection;
                if (_cursor.isNull(_cursorIndexOfInspection)) {
                    _tmpInspection = null;
                } else {
                    _tmpInspection = _cursor.getString(_cursorIndexOfInspection);
                }
                _item.setInspection(_tmpInspection);
                final String _tmpProducttype;
                if (_cursor.isNull(_cursorIndexOfProducttype)) {
                    _tmpProducttype = null;
                } else {
                    _tmpProducttype = _cursor.getString(_cursorIndexOfProducttype);
                }
                _item.setProducttype(_tmpProducttype);
                final String _tmpFlashsupport;
                if (_cursor.isNull(_cursorIndexOfFlashsupport)) {
                    _tmpFlashsupport = null;
                } else {
                    _tmpFlashsupport = _cursor.getString(_cursorIndexOfFlashsupport);
                }
                _item.setFlashsupport(_tmpFlashsupport);
                final String _tmpFreesupport;
                if (_cursor.isNull(_cursorIndexOfFreesupport)) {
                    _tmpFreesupport = null;
                } else {
                    _tmpFreesupport = _cursor.getString(_cursorIndexOfFreesupport);
                }
                _item.setFreesupport(_tmpFreesupport);
                final String _tmpFreediscount;
                if (_cursor.isNull(_cursorIndexOfFreediscount)) {
                    _tmpFreediscount = null;
                } else {
                    _tmpFreediscount = _cursor.getString(_cursorIndexOfFreediscount);
                }
                _item.setFreediscount(_tmpFreediscount);
                final String _tmpCouponsupport;
                if (_cursor.isNull(_cursorIndexOfCouponsupport)) {
                    _tmpCouponsupport = null;
                } else {
                    _tmpCouponsupport = _cursor.getString(_cursorIndexOfCouponsupport);
                }
                _item.setCouponsupport(_tmpCouponsupport);
                final String _tmpFlashdiscount;
                if (_cursor.isNull(_cursorIndexOfFlashdiscount)) {
                    _tmpFlashdiscount = null;
                } else {
                    _tmpFlashdiscount = _cursor.getString(_cursorIndexOfFlashdiscount);
                }
                _item.setFlashdiscount(_tmpFlashdiscount);
                final String _tmpAirportId;
                if (_cursor.isNull(_cursorIndexOfAirportId)) {
                    _tmpAirportId = null;
                } else {
                    _tmpAirportId = _cursor.getString(_cursorIndexOfAirportId);
                }
                _item.setAirportId(_tmpAirportId);
                final String _tmpVoucher;
                if (_cursor.isNull(_cursorIndexOfVoucher)) {
                    _tmpVoucher = null;
                } else {
                    _tmpVoucher = _cursor.getString(_cursorIndexOfVoucher);
                }
                _item.setVoucher(_tmpVoucher);
                final String _tmpDiscountStr;
                if (_cursor.isNull(_cursorIndexOfDiscountStr)) {
                    _tmpDiscountStr = null;
                } else {
                    _tmpDiscountStr = _cursor.getString(_cursorIndexOfDiscountStr);
                }
                _item.setDiscountStr(_tmpDiscountStr);
                final String _tmpShortDesc;
                if (_cursor.isNull(_cursorIndexOfShortDesc)) {
                    _tmpShortDesc = null;
                } else {
                    _tmpShortDesc = _cursor.getString(_cursorIndexOfShortDesc);
                }
                _item.setShortDesc(_tmpShortDesc);
                final String _tmpMode;
                if (_cursor.isNull(_cursorIndexOfMode)) {
                    _tmpMode = null;
                } else {
                    _tmpMode = _cursor.getString(_cursorIndexOfMode);
                }
                _item.setMode(_tmpMode);
                final String _tmpPublicity;
                if (_cursor.isNull(_cursorIndexOfPublicity)) {
                    _tmpPublicity = null;
                } else {
                    _tmpPublicity = _cursor.getString(_cursorIndexOfPublicity);
                }
                _item.setPublicity(_tmpPublicity);
                final String _tmpRetailName;
                if (_cursor.isNull(_cursorIndexOfRetailName)) {
                    _tmpRetailName = null;
                } else {
                    _tmpRetailName = _cursor.getString(_cursorIndexOfRetailName);
                }
                _item.setRetailName(_tmpRetailName);
                final String _tmpRetailCodes;
                if (_cursor.isNull(_cursorIndexOfRetailCodes)) {
                    _tmpRetailCodes = null;
                } else {
                    _tmpRetailCodes = _cursor.getString(_cursorIndexOfRetailCodes);
                }
                _item.setRetailCodes(_tmpRetailCodes);
                final String _tmpCountInfo;
                if (_cursor.isNull(_cursorIndexOfCountInfo)) {
                    _tmpCountInfo = null;
                } else {
                    _tmpCountInfo = _cursor.getString(_cursorIndexOfCountInfo);
                }
                _item.setCountInfo(_tmpCountInfo);
                final String _tmpTrafficSiteId;
                if (_cursor.isNull(_cursorIndexOfTrafficSiteId)) {
                    _tmpTrafficSiteId = null;
                } else {
                    _tmpTrafficSiteId = _cursor.getString(_cursorIndexOfTrafficSiteId);
                }
                _item.setTrafficSiteId(_tmpTrafficSiteId);
                final String _tmpKinds;
                if (_cursor.isNull(_cursorIndexOfKinds)) {
                    _tmpKinds = null;
                } else {
                    _tmpKinds = _cursor.getString(_cursorIndexOfKinds);
                }
                _item.setKinds(_tmpKinds);
                final String _tmpDiscount;
                if (_cursor.isNull(_cursorIndexOfDiscount)) {
                    _tmpDiscount = null;
                } else {
                    _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
                }
                _item.setDiscount(_tmpDiscount);
                final String _tmpClazz;
                if (_cursor.isNull(_cursorIndexOfClazz)) {
                    _tmpClazz = null;
                } else {
                    _tmpClazz = _cursor.getString(_cursorIndexOfClazz);
                }
                _item.setClazz(_tmpClazz);
                final String _tmpPromoInfo;
                if (_cursor.isNull(_cursorIndexOfPromoInfo)) {
                    _tmpPromoInfo = null;
                } else {
                    _tmpPromoInfo = _cursor.getString(_cursorIndexOfPromoInfo);
                }
                _item.setPromoInfo(_tmpPromoInfo);
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _item.setLanguage(_tmpLanguage);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                // isNull again has no NULL test and uses the same rule: 1 becomes true and 0
                // becomes false.
                final boolean _tmpIsNull;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNull);
                _tmpIsNull = _tmp != 0;
                _item.setNull(_tmpIsNull);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.setDescription(_tmpDescription);
                // Each matched row becomes one list entry only after all of its properties are
                // copied.
                _result.add(_item);
            }
            // The list is fully built before finally runs, so the cleanup below cannot affect the
            // returned value.
            return _result;
        } finally {
            // Cleanup runs in the same order as in the other queries: close the cursor, then
            // return the pooled query with release.
            _cursor.close();
            _statement.release();
        }
    }
}
