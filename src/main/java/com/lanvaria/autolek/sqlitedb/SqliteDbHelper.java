/*
 * Keeps a local SQLite copy of catalogue data in seven tables (countries, categories, about,
 * product ranges, product list, OEM names and contact) and offers an insert and a read helper for
 * each. Each insert method that writes opens a writable database into the shared db field, writes
 * one row and closes it; read methods open a readable database, copy every cursor row into
 * strings, lists or HashMaps and close only the cursor. Read results use map keys that are either
 * the column names or fixed aliases, so callers depend on those keys rather than on cursors.
 * Product search picks one query from whichever of its five inputs are non-empty, and getData runs
 * any SQL text and hands back the raw cursor together with a status message.
 */
package com.lanvaria.autolek.sqlitedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanvaria.autolek.models.RecyleProductDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * handles all the manipulation happen with sqlite database
 */

public class SqliteDbHelper extends SQLiteOpenHelper {
    /**
     * The file name given to SQLiteOpenHelper; all seven tables live in this one file.
     */
    public static final String DATABASE_NAME = "autolook.db";
    /**
     * Reassigned at the start of every method except getData, which uses its own local handle;
     * insert methods close it when done, so after such a call it may hold a closed database.
     */
    public SQLiteDatabase db;

    /**
     * Raising this makes the framework call onUpgrade on existing installs, and onUpgrade does
     * nothing, so a schema change made in onCreate reaches only fresh installs.
     */
    public static final int DATABASE_VERSION = 101;

    /**
     * These names are also written out as literals in the CREATE statements of onCreate, which do
     * not use the constants, so a renamed constant must be matched there or inserts and reads hit
     * a missing column. PID is the "id" column of tbprdctlist, filled from the product's getPID
     * value and separate from the prodid primary key.
     */
    public static final String PID = "id";
    /**
     * COUNTRY_ID and CATEGORY_ID share the name "cid"; in each table it is the integer primary
     * key, which SQLite assigns because no insert here puts it.
     */
    public static final String COUNTRY_ID = "cid";
    public static final String COUNTRY_NAME = "cname";
    public static final String COUNTRY_CODE = "ccode";
    public static final String TABLE_COUNTRY = "tbcountry";

    public static final String CATEGORY_ID = "cid";
    /**
     * Holds the category id passed in by callers, as text with no uniqueness rule; getctgry
     * returns it under "pdct_id".
     */
    public static final String CATEGORY_CID = "catid";
    public static final String CATEGORY_NAME = "catname";
    public static final String CATEGORY_IMAGE = "cimage";
    public static final String TABLE_CATEGORY = "tbcategory";

    public static final String ABOUT_ID = "abid";
    /**
     * abpid is UNIQUE, so a second insrtabut with the same id is rejected and the earlier image
     * stays.
     */
    public static final String ABOUT_PID = "abpid";
    public static final String ABOUT_IMAGE = "abimage";
    public static final String TABLE_ABOUT = "tbabout";

    public static final String PRODUCTRANGE_ID = "prid";
    /**
     * prpid is UNIQUE, which is what lets the CONFLICT_REPLACE in insrtproduct overwrite a range
     * that has the same id.
     */
    public static final String PRODUCTRANGE_PID = "prpid";
    public static final String PRODUCTRANGE_TITLE = "prtitle";
    public static final String PRODUCT_IMAGE = "primage";
    /**
     * Stores the htmstring argument of insrtproduct; getproduct returns it under "primgfull".
     */
    public static final String PRODUCT_FULL_IMAGE = "pfull";
    public static final String TABLE_PRODUCTR = "tbprdctr";


    /**
     * prodid is the tbprdctlist primary key; insrtprdctlist replaces any row that already has the
     * same product id.
     */
    public static final String PRODUCTLIST_PROD_ID = "prodid";
    /**
     * Category id of a product, compared exactly by the category filters of both search methods.
     */
    public static final String PRODUCLISTCAT_ID = "prlcid";
    public static final String PRODUCTLIST_ROTATION = "prrotation";
    public static final String PRODUCTLIST_AMPS = "prlamps";
    public static final String PRODUCTLIST_APPLICATION = "prlapp";
    public static final String PRODUCTLIST_ATLPARTNO = "prlatlpartno";
    public static final String PRODUCTLIST_BOREDIA = "prlboredia";
    public static final String PRODUCTLIST_COIL = "prcoil";
    public static final String PRODUCTLIST_CURRENT = "prcurrent";
    public static final String PRODUCTLIST_DRIVEOD = "prdriveod";
    public static final String PRODUCTLIST_HEIGHTOFSTACK = "prheight";
    public static final String PRODUCTLIST_KW = "prkw";
    public static final String PRODUCTLIST_LENGTH = "prlength";
    public static final String PRODUCTLIST_LEAD = "prllead";
    public static final String PRODUCTLIST_LENTGHMM = "prllentghmm";
    public static final String PRODUCTLIST_POLE = "prlpole";
    public static final String PRODUCTLIST_NHOLES = "prlholes";

    public static final String PRODUCTLIST_SPLINE = "prspline";
    public static final String PRODUCTLIST_POSITIONDEGREE = "prlposition_degree";
    public static final String PRODUCTLIST_TEETH = "prteeth";
    public static final String PRODUCTLIST_OD = "prlod";
    public static final String PRODUCTLIST_SHOFT_DIA = "prlshoftdia";
    public static final String PRODUCTLIST_VOLT = "prvolt";
    public static final String PRODUCTLIST_BRAND = "prbrand";
    public static final String PRODUCTLIST_UPLOAD_IMAGE = "prlimage";
    /**
     * OEM number, OEM title and prprodcodeone are the columns the search methods match user input
     * against.
     */
    public static final String PRODUCTLIST_OEM_NO = "prloemno";
    public static final String PRODUCTLIST_OEMTITLE = "proemtitle";
    public static final String PRODUCTLIST_PRODCODE1 = "prprodcodeone";
    public static final String PRODUCTLIST_TYPE = "prltype";

    public static final String PRODUCTLIST_STATUS = "prstatus";
    /**
     * Filled from getCAT_TITLE; it is the single column getSearchDataExists returns for each
     * match.
     */
    public static final String PRODUCTLISTCAT_NAME = "prltitle";
    public static final String TABLE_PRODUCT_LIST = "tbprdctlist";


    public static final String OEM_ID = "oid";
    /**
     * ocid, opid and oname are NOT NULL, so insrtOem with any null argument stores nothing.
     */
    public static final String OEM_CID = "ocid";
    public static final String OEM_PID = "opid";
    public static final String OEM_NAME = "oname";
    public static final String TABLE_PRODUCT_OEM = "tbprdtoem";

    public static final String CONTACT_ADDRESS = "conad";
    /**
     * couid is UNIQUE NOT NULL, so instCntc with an existing id replaces that row and a null id is
     * rejected.
     */
    public static final String CONTACT_UID = "couid";
    public static final String CONTACT_ID = "coid";
    public static final String TABLE_CONTACT_US = "tbcontact";

    public SqliteDbHelper(Context context) {
        // A null CursorFactory means default cursors; the file is created or opened only on the
        // first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file does not exist yet; each INTEGER PRIMARY KEY column is a
     * rowid alias that SQLite fills when an insert leaves it out.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String TABLE_COUN = "create table tbcountry(cid INTEGER PRIMARY KEY,cname TEXT NOT NULL,ccode TEXT UNIQUE )";
        sqLiteDatabase.execSQL(TABLE_COUN);

        String TABLE_CATEG = "create table tbcategory(cid INTEGER PRIMARY KEY ,catid TEXT,catname TEXT,cimage TEXT )";
        sqLiteDatabase.execSQL(TABLE_CATEG);

        String TABLE_ABUT = "create table tbabout(abid INTEGER PRIMARY KEY,abpid TEXT UNIQUE,abimage TEXT )";
        sqLiteDatabase.execSQL(TABLE_ABUT);

        String TABLE_PRODUCT = "create table tbprdctr(prid INTEGER PRIMARY KEY,prpid TEXT UNIQUE,prtitle TEXT,primage TEXT,pfull TEXT )";
        sqLiteDatabase.execSQL(TABLE_PRODUCT);

        // Every product column other than prodid is TEXT, so numeric values such as amps, kW or
        // teeth are stored and read back as strings.
        String TABLE_LIST = "create table tbprdctlist(prodid INTEGER PRIMARY KEY UNIQUE,prlcid TEXT,id TEXT,prltitle TEXT,prlatlpartno TEXT," +
                "prlboredia TEXT,prlod TEXT,prlimage TEXT ,prloemno TEXT,prlamps TEXT,prlapp TEXT," +
                "prcurrent TEXT,prdriveod TEXT,prheight TEXT,prkw TEXT,prlength TEXT," +
                "prllead TEXT,prrotation TEXT,prllentghmm TEXT,prlpole TEXT,prlholes TEXT,prspline TEXT," +
                "prlposition_degree TEXT,prteeth TEXT," +
                "prltype TEXT,prlshoftdia TEXT,prvolt TEXT,prbrand TEXT," +
                "prcoil TEXT,proemtitle TEXT,prprodcodeone TEXT,prstatus TEXT )";
        sqLiteDatabase.execSQL(TABLE_LIST);

        String TABLE_OEM = "create table tbprdtoem(oid INTEGER PRIMARY KEY,ocid TEXT NOT NULL,opid TEXT NOT NULL,oname TEXT NOT NULL)";
        sqLiteDatabase.execSQL(TABLE_OEM);

        String TABLE_CONT = "create table tbcontact(coid INTEGER PRIMARY KEY,couid TEXT UNIQUE NOT NULL,conad TEXT)";
        sqLiteDatabase.execSQL(TABLE_CONT);
    }

    /**
     * A higher DATABASE_VERSION therefore leaves existing tables exactly as they were created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public void instCntc(String cpid, String addrss) {
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(CONTACT_UID, cpid);
        cv.put(CONTACT_ADDRESS, addrss);
        // CONFLICT_REPLACE deletes the row holding the same couid and inserts the new one, so each
        // contact id keeps one address, under a new coid.
        db.insertWithOnConflict(TABLE_CONTACT_US, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public String getCont() {
        // Returns conad of the first row the cursor yields, or null on an empty table; any further
        // contact rows are ignored.
        db = getReadableDatabase();
        Cursor csr = db.rawQuery("select * from " + TABLE_CONTACT_US, null);
        String url = null;
        if (csr != null && csr.moveToFirst()) {
            url = csr.getString(csr.getColumnIndex(CONTACT_ADDRESS));
        }
        csr.close();
        return url;
    }

    public void deleteTable() {
        // Removes every product-list row and touches no other table; later insrtprdctlist calls
        // refill it.
        db = getWritableDatabase();
        db.delete(TABLE_PRODUCT_LIST, null, null);
        db.close();
    }

    /**
     * insert oem data
     */

    public void insrtOem(String catid, String oid, String oname) {
        // Plain insert with no unique column, so the same values given twice make two rows; getoem
        // hides such repeats. SQLiteDatabase.insert returns -1 on a NOT NULL failure instead of
        // throwing.
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(OEM_CID, catid);
        cv.put(OEM_PID, oid);

        cv.put(OEM_NAME, oname);
        db.insert(TABLE_PRODUCT_OEM, null, cv);
        db.close();
    }

    /**
     * get oem data
     */
    public ArrayList<HashMap<String, String>> getoem(String cid) {
        // Collects the OEMs of one category, dropping rows whose name was already seen: of rows
        // (opid 5, "abc") and (opid 7, "abc") only the one the cursor yields first survives. The
        // result key "oid" carries the opid column, not the table's own oid key.
        db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_PRODUCT_OEM + " where " + OEM_CID + "=?", new String[]{cid});
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        if (cursor != null) {
            // Places the cursor before row 0 so the moveToNext loop visits every row, including
            // the first.
            cursor.moveToPosition(-1);
            Set<String> ids = new HashSet<>();
            while (cursor.moveToNext()) {
                String oname = cursor.getString(cursor.getColumnIndex(OEM_NAME));
                if (!ids.contains(oname)) {
                    ids.add(oname);
                    HashMap<String, String> oename = new HashMap<String, String>();
                    oename.put("oid", cursor.getString(cursor.getColumnIndex(OEM_PID)));
                    oename.put("oname", cursor.getString(cursor.getColumnIndex(OEM_NAME)));
                    data.add(oename);
                }
            }
            cursor.close();
        }
        return data;
    }

    /* insert product list data */
    public void insrtprdctlist(RecyleProductDetail pdList, String imagepath) {
        // Logs every insert at error level with its category id and image path.
        Log.e("TAG", " download inserted data  " + pdList.getCAT_ID() + " Image path " + imagepath);
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PRODUCTLIST_ATLPARTNO, pdList.getATLPARTNO());
        cv.put(PRODUCTLIST_AMPS, pdList.getAMPS());
        cv.put(PRODUCTLIST_APPLICATION, pdList.getAPPLICATION());
        cv.put(PRODUCTLIST_BOREDIA, pdList.getBOREDIA());
        cv.put(PRODUCTLIST_CURRENT, pdList.getCURRENT());
        cv.put(PRODUCTLIST_DRIVEOD, pdList.getDRIVEOD());
        cv.put(PRODUCTLIST_HEIGHTOFSTACK, pdList.getHEIGHTOFSTACK());
        cv.put(PID, pdList.getPID());
        cv.put(PRODUCTLIST_KW, pdList.getKW());
        cv.put(PRODUCTLIST_LENTGHMM, pdList.getLENTGHMM());
        cv.put(PRODUCTLIST_LENGTH, pdList.getLENGTH());
        cv.put(PRODUCTLIST_LEAD, pdList.getLEAD());
        cv.put(PRODUCTLIST_NHOLES, pdList.getNHOLES());
        cv.put(PRODUCTLIST_OD, pdList.getOD());
        cv.put(PRODUCTLIST_POLE, pdList.getPOLE());
        cv.put(PRODUCTLIST_POSITIONDEGREE, pdList.getPOSITIONDEGREE());
        cv.put(PRODUCTLIST_ROTATION, pdList.getROTATION());
        cv.put(PRODUCTLIST_SHOFT_DIA, pdList.getSHOFT_DIA());
        cv.put(PRODUCTLIST_SPLINE, pdList.getSPLINE());
        cv.put(PRODUCTLIST_TEETH, pdList.getTEETH());
        cv.put(PRODUCTLIST_VOLT, pdList.getVOLT());
        cv.put(PRODUCTLIST_BRAND, pdList.getBRAND());
        cv.put(PRODUCLISTCAT_ID, pdList.getCAT_ID());
        cv.put(PRODUCTLISTCAT_NAME, pdList.getCAT_TITLE());
        cv.put(PRODUCTLIST_COIL, pdList.getCOIL());
        cv.put(PRODUCTLIST_OEM_NO, pdList.getOEM_NO());
        cv.put(PRODUCTLIST_OEMTITLE, pdList.getOEMTITLE());
        cv.put(PRODUCTLIST_PRODCODE1, pdList.getPRODCODE1());
        cv.put(PRODUCTLIST_PROD_ID, pdList.getPROD_ID());
        cv.put(PRODUCTLIST_STATUS, pdList.getSTATUS());
        cv.put(PRODUCTLIST_TYPE, pdList.getTYPE());
        // The image path comes from the caller rather than the model; getSearch returns it under
        // "prlimage".
        cv.put(PRODUCTLIST_UPLOAD_IMAGE, imagepath);
        // The nullColumnHack only matters for empty ContentValues. CONFLICT_REPLACE on prodid
        // leaves one row per product id holding the latest values; a null PROD_ID lets SQLite
        // assign a new prodid, so such a row is never replaced.
        db.insertWithOnConflict(TABLE_PRODUCT_LIST, PRODUCTLIST_PROD_ID, cv, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * check the input search are exists in database
     */

    public ArrayList<String> getSearchDataExists(String srchname, String catid, String oemname, String oemnoref, String autolkno) {
        // Uses the same branch choice as getSearch but returns only the prltitle of each matching
        // row, one entry per row, so repeated titles repeat and an empty list means no match.
        Cursor cursor = null;
        db = this.getReadableDatabase();
        // Any non-empty srchname wins: it is compared exactly with prprodcodeone and every other
        // argument is ignored.
        if (srchname != null && !srchname.isEmpty()) {
            cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_PRODCODE1 + "=?", new String[]{srchname});
        } else {
            // Branches are tried in order and the first whose inputs are all non-empty decides;
            // e.g. catid "3", oemname "ab", oemnoref "" and autolkno "77" skip this branch and
            // take the next: prlcid = "3", OEM title containing "ab", product code containing
            // "77".
            if (catid != null && !catid.isEmpty() &&
                    oemname != null && !oemname.isEmpty() &&
                    oemnoref != null && !oemnoref.isEmpty()) {
                // The % wrappers turn OEM title and number into substring matches, and SQLite LIKE
                // ignores ASCII case, so "AB" also finds "ab".
                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                        PRODUCTLIST_OEMTITLE + " like ? and " + PRODUCTLIST_OEM_NO + " like ?",
                        new String[]{catid, "%" + oemname + "%", "%" + oemnoref + "%"});
            } else if (catid != null && !catid.isEmpty() && oemname != null && !oemname.isEmpty() &&
                    autolkno != null && !autolkno.isEmpty()) {
                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                        PRODUCTLIST_OEMTITLE + " like ? and " + PRODUCTLIST_PRODCODE1 + " like ?",
                        new String[]{catid, "%" + oemname + "%", "%" + autolkno + "%"});
            } else if (oemnoref != null && !oemnoref.isEmpty()) {

                // Reached when oemnoref is set but catid and oemname are not both set, so any
                // catid or oemname given is ignored and all categories are searched.
                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_OEM_NO + " like ?", new String[]{"%" + oemnoref + "%"});
            } else if (catid != null && !catid.isEmpty() && oemname != null && !oemname.isEmpty()) {
                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                        PRODUCTLIST_OEMTITLE + " like ?", new String[]{catid, "%" + oemname + "%"});
            } else if (autolkno != null && !autolkno.isEmpty()) {

                // autolkno without a catid and oemname pair is compared exactly, unlike the LIKE
                // match of the second branch; it also beats a lone catid.
                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_PRODCODE1 + "=?", new String[]{autolkno});
            } else if (catid != null && !catid.isEmpty()) {
                // Last choice: the whole category. With every argument null or empty no query
                // runs, cursor stays null and an empty list is returned.
                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "=?", new String[]{catid});
            }
        }
        ArrayList<String> result = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String dt = cursor.getString(cursor.getColumnIndex(PRODUCTLISTCAT_NAME));
                result.add(dt);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * search the data with specific input
     */

    public ArrayList<HashMap<String, String>> getSearch(String srchname, String catid, String oemname, String oemnoref, String autolkno) {
        // Branch order and matching copy getSearchDataExists, so the two agree only while both are
        // edited together; each matching row becomes one map.
        db = this.getReadableDatabase();
        Cursor cursor = null;

        if (srchname != null && !srchname.isEmpty()) {
            cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_PRODCODE1 + "=?", new String[]{srchname});
        } else {
            if (catid != null && !catid.isEmpty() &&
                    oemname != null && !oemname.isEmpty() &&
                    oemnoref != null && !oemnoref.isEmpty()) {
                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                        PRODUCTLIST_OEMTITLE + " like ? and " + PRODUCTLIST_OEM_NO + " like ?",
                        new String[]{catid, "%" + oemname + "%", "%" + oemnoref + "%"});
            } else if (catid != null && !catid.isEmpty() && oemname != null && !oemname.isEmpty() &&
                    autolkno != null && !autolkno.isEmpty()) {
                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                        PRODUCTLIST_OEMTITLE + " like ? and " + PRODUCTLIST_PRODCODE1 + " like ?",
                        new String[]{catid, "%" + oemname + "%", "%" + autolkno + "%"});
            } else if (oemnoref != null && !oemnoref.isEmpty()) {

                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_OEM_NO + " like ?", new String[]{"%" + oemnoref + "%"});
            } else if (catid != null && !catid.isEmpty() && oemname != null && !oemname.isEmpty()) {
                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                        PRODUCTLIST_OEMTITLE + " like ?", new String[]{catid, "%" + oemname + "%"});
            } else if (autolkno != null && !autolkno.isEmpty()) {

                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_PRODCODE1 + "=?", new String[]{autolkno});
            } else if (catid != null && !catid.isEmpty()) {
                cursor = db.rawQuery("select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "=?", new String[]{catid});
            }
        }

        ArrayList<HashMap<String, String>> result = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                // Keys are the column-name strings written as literals, and only 19 columns are
                // copied: stored columns such as prlatlpartno, prlboredia, prlod and prlpole are
                // not returned.
                HashMap<String, String> maps = new HashMap<>();
                String prdlstid = cursor.getString(cursor.getColumnIndex(PRODUCLISTCAT_ID));
                String prdlsttitle = cursor.getString(cursor.getColumnIndex(PRODUCTLISTCAT_NAME));
                String prdlstimg = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_UPLOAD_IMAGE));
                String prdlstoem = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_OEM_NO));
                String prdlstamp = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_AMPS));
                String prdlstapp = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_APPLICATION));
                String prdlstod = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_DRIVEOD));
                String prdlsthight = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_HEIGHTOFSTACK));
                String prdlstkw = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_KW));
                String prdlstlenth = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_LENGTH));
                String prdlstrot = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_ROTATION));
                String prdlstsplin = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_SPLINE));
                String prdlstteeth = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_TEETH));
                String prdlstvolt = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_VOLT));
                String prdlstbrand = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_BRAND));
                String prdlstcoil = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_COIL));
                String prdlsotem = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_OEMTITLE));
                String prdlsprdcode = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_PRODCODE1));
                String prdlststatus = cursor.getString(cursor.getColumnIndex(PRODUCTLIST_STATUS));

                maps.put("prlcid", prdlstid);
                maps.put("prltitle", prdlsttitle);
                maps.put("prlimage", prdlstimg);
                maps.put("prloemno", prdlstoem);
                maps.put("prlamps", prdlstamp);
                maps.put("prlapp", prdlstapp);
                maps.put("prdriveod", prdlstod);
                maps.put("prheight", prdlsthight);
                maps.put("prkw", prdlstkw);
                maps.put("prlength", prdlstlenth);
                maps.put("prrotation", prdlstrot);
                maps.put("prspline", prdlstsplin);
                maps.put("prteeth", prdlstteeth);
                maps.put("prvolt", prdlstvolt);
                maps.put("prbrand", prdlstbrand);
                maps.put("prcoil", prdlstcoil);
                maps.put("proemtitle", prdlsotem);
                maps.put("prprodcodeone", prdlsprdcode);
                maps.put("prstatus", prdlststatus);
                result.add(maps);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * insert product range data
     */
    public void insrtproduct(String pdid, String pdname, String imagepath, String htmstring) {
        // Writes one product range; a repeat of pdid replaces the earlier row.
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PRODUCTRANGE_PID, pdid);
        values.put(PRODUCTRANGE_TITLE, pdname);
        values.put(PRODUCT_IMAGE, imagepath);
        values.put(PRODUCT_FULL_IMAGE, htmstring);
        // prpid being UNIQUE, CONFLICT_REPLACE keeps one row per range id with the latest title,
        // image and htmstring; a null pdid never conflicts, since SQLite treats NULLs in a UNIQUE
        // column as distinct.
        db.insertWithOnConflict(TABLE_PRODUCTR, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * get the product range data
     */

    public ArrayList<HashMap<String, String>> getproduct() {
        // Returns every range in cursor order with renamed keys: prpid as "prid", prtitle as
        // "prname", primage as "primage" and pfull as "primgfull"; the table's own prid key is not
        // returned.
        db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_PRODUCTR, null);
        ArrayList<HashMap<String, String>> result = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                HashMap<String, String> maps = new HashMap<>();
                String id = cursor.getString(cursor.getColumnIndex(PRODUCTRANGE_PID));
                String pname = cursor.getString(cursor.getColumnIndex(PRODUCTRANGE_TITLE));
                String url = cursor.getString(cursor.getColumnIndex(PRODUCT_IMAGE));
                String fulllink = cursor.getString(cursor.getColumnIndex(PRODUCT_FULL_IMAGE));
                maps.put("prid", id);
                maps.put("prname", pname);
                maps.put("primage", url);
                maps.put("primgfull", fulllink);
                result.add(maps);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * insert about the company
     */

    public void insrtabut(String pid, String imageurl) {
        // Plain insert: a repeated pid hits the UNIQUE abpid, insert returns -1 and the earlier
        // image stays in place.
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(ABOUT_PID, pid);
        cv.put(ABOUT_IMAGE, imageurl);
        db.insert(TABLE_ABOUT, null, cv);
        db.close();

    }

    /**
     * get about in url
     */
    public String getabut() {
        // Returns abimage of the first row or null on an empty table; moveToPosition(0) fails on
        // zero rows as moveToFirst would.
        db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_ABOUT, null);
        String url = null;
        if (cursor != null && cursor.moveToPosition(0)) {
            url = cursor.getString(cursor.getColumnIndex(ABOUT_IMAGE));
        }
        cursor.close();
        return url;
    }


    /**
     * insert country data
     */

    public void insrtCountry(String countrycode, String countryName) {
        // ccode is UNIQUE and cname NOT NULL, so a repeated code or a null name makes insert
        // return -1 and the stored row stays.
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COUNTRY_NAME, countryName);
        cv.put(COUNTRY_CODE, countrycode);
        db.insert(TABLE_COUNTRY, null, cv);
        db.close();
    }

    /**
     * get country data
     */
    public ArrayList<HashMap<String, String>> getCountry() {
        // Selects only cname, so each map holds one entry keyed "cname" and country codes are not
        // returned.
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select " + COUNTRY_NAME + " from " + TABLE_COUNTRY, null);
        ArrayList<HashMap<String, String>> maps = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                HashMap<String, String> arraylist = new HashMap<String, String>();
                String name = cursor.getString(cursor.getColumnIndex(COUNTRY_NAME));
                arraylist.put(COUNTRY_NAME, name);
                maps.add(arraylist);
            }
            cursor.close();
        }
        return maps;
    }

    /* insert category data */
    public void insrtctgry(String Catid, String catname, String imgpath) {
        // Skips duplicates by name, not id: all stored names are read through checkDataExists
        // first and the row is written only when catname is absent, so a new id arriving with a
        // stored name is dropped.
        ArrayList<String> dbList = checkDataExists();
        if (dbList != null && !dbList.contains(catname)) {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(CATEGORY_CID, Catid);
            cv.put(CATEGORY_NAME, catname);
            cv.put(CATEGORY_IMAGE, imgpath);
            // tbcategory has no unique column besides its rowid key, which is not put here, so
            // CONFLICT_REPLACE acts as a plain insert and the name check above is the only guard
            // against repeats.
            db.insertWithOnConflict(TABLE_CATEGORY, CATEGORY_CID, cv, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        }
    }

    /**
     * check the data is already inserted in database
     */

    public ArrayList<String> checkDataExists() {
        // Lists the name of every stored category in cursor order, one entry per row, including
        // nulls.
        db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_CATEGORY, null);
        ArrayList<String> list = new ArrayList<>();

        if (cursor != null) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String dt = cursor.getString(cursor.getColumnIndex(CATEGORY_NAME));
                list.add(dt);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * get category data
     */
    public ArrayList<HashMap<String, String>> getctgry() {
        // Renames catid, catname and cimage to "pdct_id", "pdct_name" and "pdct_url"; the table's
        // cid key is not returned.
        db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_CATEGORY, null);
        ArrayList<HashMap<String, String>> maps = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                HashMap<String, String> arraylist = new HashMap<String, String>();
                String catid = cursor.getString(cursor.getColumnIndex(CATEGORY_CID));
                String catname = cursor.getString(cursor.getColumnIndex(CATEGORY_NAME));
                String catimage = cursor.getString(cursor.getColumnIndex(CATEGORY_IMAGE));
                arraylist.put("pdct_id", catid);
                arraylist.put("pdct_name", catname);
                arraylist.put("pdct_url", catimage);
                maps.add(arraylist);
            }
            cursor.close();
        }
        return maps;
    }


    /**
     * Runs any SQL text and returns a two-slot list: slot 0 holds the result cursor, or null, and
     * slot 1 a one-column cursor with a status message. Errors are caught and reported in that
     * message rather than thrown.
     */
    public ArrayList<Cursor> getData(String Query) {
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        String[] columns = new String[]{"mesage"};
        // Both slots start null so callers can index 0 and 1 even when the query fails before
        // anything is set.
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);


        try {
            // When the cursor has rows it is handed to the caller unclosed, so closing it falls to
            // the caller.
            Cursor c = sqlDB.rawQuery(Query, null);
            //add value to cursor2
            Cursor2.addRow(new Object[]{"Success"});

            alc.set(1, Cursor2);
            // A null or empty result leaves slot 0 null and closes the cursor, so null at index 0
            // with "Success" at index 1 means the statement ran but gave no rows.
            if (null != c && c.getCount() > 0) {

                alc.set(0, c);
                // Leaves the returned cursor on its first row, so readers can start reading
                // without calling moveToFirst.
                c.moveToFirst();
                return alc;
            }
            if (c != null) {
                c.close();
            }
            return alc;
        } catch (SQLException sqlEx) {
            // If the exception came after the "Success" row was added, e.g. from getCount, the
            // status cursor holds "Success" and then the message; from rawQuery itself, only the
            // message. "" + turns a null message into the text "null".
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, Cursor2);
            return alc;
        } catch (Exception ex) {

            // Any other exception is reported the same way, as one more row in the status cursor
            // in slot 1.
            Log.d("printing exception", ex.getMessage());

            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, Cursor2);
            return alc;
        }
    }

}
