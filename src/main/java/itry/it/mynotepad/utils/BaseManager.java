/*
 * Base for the data managers: each instance opens its own SQLiteOpenHelper on notes.db at schema
 * version 3 and keeps a writable database. Reads go through getCursor, which leaves the database
 * open until the caller hands the cursor to closeCursor; writes go through insertRow, updateRows
 * and execSql, which close database and helper when done. ensureOpen reopens the database before
 * each operation, so closing after every use is the expected pattern. Static helpers format dates
 * and build MD5 hex strings.
 */
package itry.it.mynotepad.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseManager {

    Context context;
    DatabaseHelper dbHelper;
    static String dbName = "notes.db";
    SQLiteDatabase database;

    public BaseManager(Context context) {
        this.context = context;
        // With a null context no helper or database is created and ensureOpen does nothing, so
        // only the static helpers work.
        if (context != null) {
            // Version 3 with an empty onUpgrade: a database at a lower version gets no schema
            // changes.
            dbHelper = new DatabaseHelper(context, dbName, null, 3);
            database = dbHelper.getWritableDatabase();
        }
    }

    public static String formatDate(long dateTimeInMillis) {
        // Full weekday name, day number, full month name and four-digit year, in the device
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
        String result = dateFormat.format(new Date(dateTimeInMillis));
        return result;
    }

    public static String passThrough(String s, String tag) {
        return s;
    }

    public static String md5(final String s) {
        final String MD5 = "MD5";
        // Null or empty input returns null rather than a hash.
        if (TextUtils.isEmpty(s)) return null;
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Each byte is written without zero padding, so 0x0A becomes "a" and the result can be
            // shorter than 32 characters; stored password hashes have this form, so changing it
            // would stop them matching.
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            MessageUtil.logError("BaseManager", "getMD5", e);
        }
        return null;
    }

    protected int updateRows(String tableName, ContentValues values, String where) {
        ensureOpen();
        // A null where clause would update every row; the callers here pass "id=" conditions.
        int rowsUpdated = getDatabase().update(tableName, values, where, null);
        closeAll();
        return rowsUpdated;
    }

    protected long insertRow(String tableName, ContentValues values) {
        ensureOpen();
        // SQLiteDatabase.insert returns -1 on failure, and that value is passed back unchanged.
        long rowId = getDatabase().insert(tableName, null, values);
        closeAll();
        return rowId;
    }

    public Context getContext() {
        return context;
    }

    public Cursor getCursor(String sql) {
        MessageUtil.logInfo("BaseManager", "getCursor, sql:" + sql);
        ensureOpen();
        // The database stays open for the cursor's lifetime, since closing it would invalidate the
        // cursor.
        Cursor cursor = getDatabase().rawQuery(sql, null);
        return cursor;
    }

    public void closeCursor(Cursor cursor) {
        // Closes the whole database too, so no other cursor from this manager should be used
        // afterwards.
        cursor.close();
        closeAll();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void execSql(String sql) {
        ensureOpen();
        getDatabase().execSQL(sql);
        MessageUtil.logInfo("BaseManager", sql);
        closeAll();
    }

    public void ensureOpen() {
        // closeAll also closed the helper; getWritableDatabase on it opens the file again.
        if (database != null && !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
    }

    public void closeAll() {
        if (database != null) database.close();
        if (dbHelper != null) dbHelper.close();
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        Context context;
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
            super(context, name, factory, version);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS lets the statements run on a file that already holds the tables
            // without failing.
            String sqlNote = "CREATE TABLE IF NOT EXISTS notes (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "title TEXT NOT NULL," +
                    "note_text TEXT NOT NULL," +
                    "pwd TEXT DEFAULT NULL," +
                    "use_default_pwd BOOL," +
                    "priority INTEGER," +
                    "date_created TEXT," +
                    "expiry_date TEXT," +
                    "delete_if_expired INTEGER DEFAULT NULL," +
                    "is_alarm_active INTEGER DEFAULT NULL," +
                    "alert_starts_from_days INTEGER DEFAULT NULL)";
            db.execSQL(sqlNote);

            // One row is expected here; AlarmScheduler reads the first one with LIMIT 1.
            String sqlSettings = "CREATE TABLE IF NOT EXISTS settings (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "pwd TEXT DEFAULT NULL," +
                    "theme INTEGER," +
                    "alarm_at_hour INTEGER," +
                    "alarm_at_minute INTEGER," +
                    "alert_starts_from_days INTEGER DEFAULT NULL," +
                    "is_alarm_active INTEGER," +
                    "notification_with_sound INTEGER DEFAULT 0," +
                    "id_resource_sound INTEGER)";
            db.execSQL(sqlSettings);

        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
