/*
 * Reads, writes and deletes rows of the notes table on top of BaseManager. queryNotes turns each
 * row into a Note and computes how many calendar days remain until its expiry; getAllNotes uses it
 * for the full list. getExpiringIds compares the same day count with the alert days from
 * AlarmScheduler's settings, and deleteExpiredNotes removes notes marked for deletion once their
 * expiry day has passed. Expiry dates are millisecond timestamps, with a fixed sentinel string
 * meaning no expiry.
 */
package itry.it.mynotepad.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import itry.it.mynotepad.classes.Note;

public class NoteManager extends BaseManager {

    private final static String TAG = NoteManager.class.getSimpleName();

    public NoteManager(Context context) {
        super(context);
    }

    // le note senza scadenza ricevono il valore sentinella 32472144000
    private List<Note> queryNotes(int id, boolean expandContent) {
        // Prefix for the column aliases; every getColumnIndex below must use it too, except
        // days_diff.
        String padding = "n_";
        // The sentinel replaces NULL only in n_expiry_date; days_diff uses the raw column and
        // stays NULL for those notes. days_diff counts whole local calendar days, whatever the
        // hour: expiry tomorrow gives 1, today 0, yesterday -1.
        String select = "SELECT notes.id AS " + padding + "id," +
                "notes.title AS " + padding + "title," +
                "notes.note_text AS " + padding + "note_text," +
                "notes.delete_if_expired AS " + padding + "delete_if_expired," +
                "notes.is_alarm_active AS " + padding + "is_alarm_active," +
                "notes.date_created AS " + padding + "date_created," +
                "IFNULL(notes.expiry_date,'32472144000') AS " + padding + "expiry_date," +
                "notes.use_default_pwd AS " + padding + "use_default_pwd," +
                "notes.priority AS " + padding + "priority," +
                "notes.alert_starts_from_days AS " + padding + "alert_starts_from_days," +
                "julianday( date( notes.expiry_date/1000,'unixepoch', 'localtime' ) ) - " +
                "julianday ( date(strftime('%s','now'),'unixepoch', 'localtime'  ) ) AS days_diff FROM notes";

        // An id of 0 or less returns every note.
        String sql2Segment = id > 0 ? " WHERE id=" + id : "";
        // Ascending by n_expiry_date, then newest id first for equal dates.
        String sqlFull = select + sql2Segment + " ORDER BY " + padding +
                "expiry_date" + "," + padding + "id" + " DESC";

        Cursor cursor = getCursor(sqlFull);
        // A null cursor returns null rather than an empty list.
        if (cursor == null) return null;

        List<Note> notes = new ArrayList<>();
        while (cursor.moveToNext()) {
            Note note = new Note();
            note.setId(cursor.getInt(cursor.getColumnIndex(padding + "id")));
            note.setUseDefaultPassword(cursor.getInt(cursor.getColumnIndex(padding + "use_default_pwd")) == 1);
            note.setTitle(cursor.getString(cursor.getColumnIndex(padding + "title")));
            note.setText(cursor.getString(cursor.getColumnIndex(padding + "note_text")));
            note.setAlarmActive(cursor.getInt(cursor.getColumnIndex(padding + "is_alarm_active")) == 1);
            note.setDelIfExpired(cursor.getInt(cursor.getColumnIndex(padding + "delete_if_expired")) == 1);
            note.setDateCreated(cursor.getString(cursor.getColumnIndex(padding + "date_created")));
            note.setPriority(cursor.getInt(cursor.getColumnIndex(padding + "priority")));
            note.setExpiryDate(cursor.getString(cursor.getColumnIndex(padding + "expiry_date")));
            note.setAlertStartsFromDays(cursor.getInt(cursor.getColumnIndex(padding + "alert_starts_from_days")));
            // Left unset when the expiry is NULL, so such notes keep whatever day count Note
            // starts with.
            if (!cursor.isNull(cursor.getColumnIndex("days_diff")))
                note.setDays2ExpiryDate(cursor.getLong(cursor.getColumnIndex("days_diff")));
            MessageUtil.logInfo(TAG, "note -> " + note.toString());
            notes.add(note);
        }
        closeCursor(cursor);
        return notes;
    }

    public static boolean hasExpiry(String expiryDate) {
        boolean ret = false;
        // Null, empty, the sentinel, "0" or unparseable text all give false; only a positive
        // number gives true.
        if (!TextUtils.isEmpty(expiryDate) && !expiryDate.equals("32472144000")) {
            long expiry = 0;
            try {
                expiry = Long.parseLong(expiryDate);
            } catch (Exception exc) {
            }
            if (expiry > 0) {
                ret = true;
            }
        }
        return ret;
    }

    public void deleteNote(int noteId) {
        // noteId is an int, so the concatenated statement holds only a number.
        String sql = "DELETE FROM notes WHERE id=" + noteId;
        execSql(sql);
    }

    public void saveNote(Note note) {
        ContentValues values = new ContentValues();
        values.put("title", note.getTitle());
        values.put("note_text", note.getText());
        values.put("is_alarm_active", note.isAlarmActive() ? 1 : 0);
        values.put("delete_if_expired", note.isDelIfExpired() ? 1 : 0);
        // SQLite stores this Boolean as 1 or 0, matching the == 1 check in queryNotes.
        values.put("use_default_pwd", note.isUseDefaultPassword());
        values.put("priority", note.getPriority());
        values.put("expiry_date", note.getExpiryDate());
        values.put("alert_starts_from_days", note.getAlertStartsFromDays());
        if (note.getId() == 0) {
            // date_created is set only on insert, as current millis in text; updates leave it
            // unchanged.
            values.put("date_created", String.valueOf(Calendar.getInstance().getTimeInMillis()));
            // A failed insert returns -1, which then becomes the note id.
            int noteId = (int)insertRow("notes", values);
            note.setId(noteId);
        } else {
            updateRows("notes", values, "id=" + note.getId());
        }
    }

    public List<Note> getAllNotes() {
        return queryNotes(0, false);
    }

    /**
     * devono entrare in scadenza se:
     * - hanno alert activo
     * - e se i giorni in cui scadrà sono minori o uguali al valore di alert
     */
    public List<String> getExpiringIds() {
        // The threshold is the global alert days from settings, not each note's own column, and
        // getSettings may insert the default row first. Example: threshold 3 selects notes due in
        // 3 days or fewer, including expired ones; a NULL expiry makes the difference NULL and
        // excludes the note.
        String sql = "SELECT id,julianday( date( expiry_date/1000,'unixepoch', 'localtime' ) ) - " +
                "julianday ( date(strftime('%s','now'),'unixepoch', 'localtime'  ) ) " +
                "FROM notes WHERE is_alarm_active=1 " +
                "AND julianday( date( expiry_date/1000,'unixepoch', 'localtime' ) ) - " +
                "julianday ( date(strftime('%s','now'),'unixepoch', 'localtime'  ) )  <=" +
                new AlarmScheduler(context).getSettings().getAlertStartsFromDays();

        Cursor cursor = getCursor(sql);
        if (cursor == null) return null;
        List<String> idsList = new ArrayList<>();
        while (cursor.moveToNext()) {
            MessageUtil.logInfo(TAG, "id:" + cursor.getInt(0) +
                    " will expire at:" + cursor.getString(1));
            // Ids are returned as strings.
            idsList.add("" + cursor.getInt(0));
        }
        closeCursor(cursor);
        return idsList;
    }

    /**
     * elimina le note scadute con delete_if_expired=1
     * date(expiry_date/1000 -> divido per 1000 perchè expiry_date è un timestamp in millis
     */
    public int deleteExpiredNotes() {
        // Deletes only when the expiry day is strictly before today: a note expiring today gives 0
        // and is kept, one from yesterday gives -1 and goes. The CAST turns the bound "0" into a
        // number; as text it would sort above every numeric value and the comparison would always
        // hold.
        String where = "delete_if_expired=? AND julianday(date(expiry_date/1000,'unixepoch','localtime')) - " +
                " julianday(date(strftime('%s','now'),'unixepoch','localtime')) < CAST(? AS INTEGER)";
        String[] whereArgs = new String[] {"1", "0"};
        ensureOpen();
        // Returns the number of deleted rows.
        int rows = getDatabase().delete("notes", where, whereArgs);
        return rows;
    }

}
