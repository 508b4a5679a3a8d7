/*
 * Stores a user's profile, dated entries and calculator results in three tables of one SQLite
 * database, with insert, update, delete and query methods over them. The nested SQLiteOpenHelper
 * creates all three tables on first use and, when the version changes, drops and recreates them,
 * discarding stored rows. Every data method works through the db field, so callers must call open
 * before any of them and close when finished. The constructor only builds the helper and does not
 * touch the database file.
 */
package com.app.healthcheckup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.healthcheckup.model.UserDateModel;
import com.app.healthcheckup.model.UserProfileModel;
import com.app.healthcheckup.model.UserResultModel;

import java.sql.SQLException;

public class SqliteDBHelper {

    /**
     * Each table gets its own autoincrementing key, but updates and deletes in this class match
     * rows by user_id, never by this key.
     */
    static final String KEY_ROWID = "_id";

//    user profile information
    static final String KEY_USER_ID = "user_id";
    static final String KEY_NAME = "name";   //text
    static final String KEY_AGE = "age";
    static final String KEY_GENDER = "gender";   //text
    static final String KEY_HEIGHT = "height";
    static final String KEY_WEIGHT = "weight";
    static final String KEY_PROFILE_PICTURE = "profile_picture";     //blob
    /**
     * The same column name is declared as date in user_date and as text in user_result, so SQLite
     * gives the two columns different type affinities.
     */
    static final String KEY_DATE = "date";
    static final String KEY_MILLIS = "millis";
    static final String KEY_CALC_TYPE = "calc_type";
    static final String KEY_CALC_RESULT = "calc_result";

    static final String DATABASE_TABLE = "user_profile";
    static final String DATABASE_TABLE_USER_DATE = "user_date";
    static final String DATABASE_TABLE_USER_RESULT = "user_result";
    static final String DATABASE_NAME = "MyHealthTrackerDB";
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops all three tables.
     */
    static final int DATABASE_VERSION = 4;
    /**
     * Every profile column is not null, so an insert with any null model field fails and insert
     * returns -1.
     */
    static final String DATABASE_CREATE = "create table "
            + DATABASE_TABLE + " ("
            + KEY_ROWID + " integer primary key autoincrement, "
            + KEY_USER_ID + " integer not null, "
            + KEY_NAME + " text not null, "
            + KEY_AGE + " integer not null, "
            + KEY_GENDER + " text not null, "
            + KEY_HEIGHT + " integer not null, "
            + KEY_WEIGHT + " integer not null, "
            + KEY_PROFILE_PICTURE + " blob not null);";
    static final String DATABASE_USER_DATE = "create table "
            + DATABASE_TABLE_USER_DATE + " ("
            + KEY_ROWID + " integer primary key autoincrement, "
            + KEY_USER_ID + " integer not null, "
            + KEY_DATE + " date not null, "
            + KEY_MILLIS + " integer not null);";
    static final String DATABASE_USER_RESULT = "create table "
            + DATABASE_TABLE_USER_RESULT + " ("
            + KEY_ROWID + " integer primary key autoincrement, "
            + KEY_USER_ID + " integer not null, "
            + KEY_DATE + " text not null, "
            + KEY_CALC_TYPE + " text not null, "
            + KEY_CALC_RESULT + " text not null);";
    Context context;
    DatabaseHelper DBHelper;
    /**
     * Stays null until open is called.
     */
    SQLiteDatabase db;

    public SqliteDBHelper(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * getWritableDatabase creates the file or upgrades it on first call, which is when onCreate or
     * onUpgrade runs.
     */
    public SqliteDBHelper open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper also closes db, so open must be called again before further queries.
        DBHelper.close();
    }

    /**
     * Returns the new row id, or -1 on failure; user_id is not unique, so two inserts with the
     * same id give two rows that later updates and deletes by user_id both touch.
     */
    public long insertUserProfile(UserProfileModel userProfileModel) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_USER_ID, userProfileModel.getId());
        cv.put(KEY_NAME, userProfileModel.getName());
        cv.put(KEY_AGE, userProfileModel.getAge());
        cv.put(KEY_GENDER, userProfileModel.getGender());
        cv.put(KEY_HEIGHT, userProfileModel.getHeight());
        cv.put(KEY_WEIGHT, userProfileModel.getWeight());
        cv.put(KEY_PROFILE_PICTURE, userProfileModel.getProfile_picture());
        return db.insert(DATABASE_TABLE, null, cv);
    }

    /**
     * Returns how many rows were removed, 0 when no row has that user id.
     */
    public int deleteUserProfile(int userId) {
        String[] whereArgs = {String.valueOf(userId)};
        return db.delete(DATABASE_TABLE, KEY_USER_ID + "=?", whereArgs);
    }

    public Cursor getAllUserProfile() {
        // Rows come back in no set order, and the caller owns the cursor and must close it.
        return db.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_USER_ID,
                        KEY_NAME, KEY_AGE, KEY_GENDER, KEY_HEIGHT, KEY_WEIGHT,
                        KEY_PROFILE_PICTURE}, null,
                null, null, null, null);
    }

    public Cursor getUserProfile(int userId) {

        // Cursor columns are _id at 0, then name through profile_picture at 1 to 6; user_id itself
        // is not returned.
        String[] columns = new String[]{KEY_ROWID, KEY_NAME, KEY_AGE, KEY_GENDER, KEY_HEIGHT, KEY_WEIGHT,
                KEY_PROFILE_PICTURE};

        return db.query(DATABASE_TABLE, columns,
                KEY_USER_ID + "=?", new String[]{String.valueOf(userId)}, null, null,
                null, null);
    }

    public int updateUserProfile(UserProfileModel userProfileModel, int userId) {
        // Overwrites every column, user_id included, on all rows whose user_id equals userId, so a
        // model with another id moves those rows to that id.
        ContentValues args = new ContentValues();
        args.put(KEY_USER_ID, userProfileModel.getId());
        args.put(KEY_NAME, userProfileModel.getName());
        args.put(KEY_AGE, userProfileModel.getAge());
        args.put(KEY_GENDER, userProfileModel.getGender());
        args.put(KEY_HEIGHT, userProfileModel.getHeight());
        args.put(KEY_WEIGHT, userProfileModel.getWeight());
        args.put(KEY_PROFILE_PICTURE, userProfileModel.getProfile_picture());

        return db.update(DATABASE_TABLE, args, KEY_USER_ID + "=?", new String[]{String.valueOf(userId)});
    }

    public long insertUserDate(UserDateModel userDateModel, long millis) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_USER_ID, userDateModel.getUserId());
        cv.put(KEY_DATE, userDateModel.getDate());
        // millis is kept separately from the date text so rows can be ordered numerically by
        // getAllUserDate.
        cv.put(KEY_MILLIS, millis);
        return db.insert(DATABASE_TABLE_USER_DATE, null, cv);
    }

    public int updateUserDate(UserDateModel userDateModel, int userId) {
        // Only user_id and date are written, so the stored millis, and with it the row's sort
        // position, stays as it was.
        ContentValues args = new ContentValues();
        args.put(KEY_USER_ID, userDateModel.getUserId());
        args.put(KEY_DATE, userDateModel.getDate());

        return db.update(DATABASE_TABLE_USER_DATE, args, KEY_USER_ID + "=?", new String[]{String.valueOf(userId)});
    }

    public Cursor getAllUserDate() {
        // Newest first, since rows are ordered by millis descending.
        return db.query(DATABASE_TABLE_USER_DATE, new String[]{KEY_ROWID, KEY_USER_ID,
                        KEY_DATE, KEY_MILLIS},
                null, null, null, null, KEY_MILLIS + " DESC");
    }

    //UserResultModel
    public long insertUserResult(UserResultModel userResultModel) {
        // Each call adds a row; no constraint stops several rows for the same user, date and type.
        ContentValues cv = new ContentValues();
        cv.put(KEY_USER_ID, userResultModel.getUserId());
        cv.put(KEY_DATE, userResultModel.getDate());
        cv.put(KEY_CALC_TYPE, userResultModel.getCalc_type());
        cv.put(KEY_CALC_RESULT, userResultModel.getCalc_result());
        return db.insert(DATABASE_TABLE_USER_RESULT, null, cv);
    }

    //    update
    public int updateUserResult(UserResultModel userResultModel, int userId, String date, String calcType) {
        // Rows must match all three of user id, date and type; a return of 0 means no row had that
        // combination.
        ContentValues args = new ContentValues();
        args.put(KEY_USER_ID, userResultModel.getUserId());
        args.put(KEY_DATE, userResultModel.getDate());
        args.put(KEY_CALC_TYPE, userResultModel.getCalc_type());
        args.put(KEY_CALC_RESULT, userResultModel.getCalc_result());

        return db.update(DATABASE_TABLE_USER_RESULT, args, KEY_USER_ID + "=? AND " + KEY_DATE + "=? AND " + KEY_CALC_TYPE + "=?", new String[]{String.valueOf(userId), date, calcType});
    }

    public Cursor getAllUserResult() {
        // Column order is _id 0, user_id 1, date 2, calc_type 3, calc_result 4, and the chart
        // fragment reads the cursor by these indices.
        return db.query(DATABASE_TABLE_USER_RESULT, new String[]{KEY_ROWID, KEY_USER_ID,
                        KEY_DATE, KEY_CALC_TYPE, KEY_CALC_RESULT},
                null, null, null, null, null);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The three tables are independent, with no foreign keys, so creation order does not
            // matter.
            db.execSQL(DATABASE_CREATE);
            db.execSQL(DATABASE_USER_DATE);
            db.execSQL(DATABASE_USER_RESULT);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Old and new version numbers are ignored: any version change discards all data.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_USER_DATE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_USER_RESULT);
            onCreate(db);
        }
    }
}
