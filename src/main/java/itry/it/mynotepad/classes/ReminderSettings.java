/*
 * Holds the reminder settings as plain fields with getters and setters. The CREATOR and the
 * protected Parcel constructor rebuild an instance from a Parcel filled by writeToParcel. Both
 * sides must handle the same nine fields in the same order, or every later field is read from the
 * wrong bytes.
 */
package itry.it.mynotepad.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reminder settings, one field per column of the settings table. It passes between components
 * as a Parcelable.
 */
public class ReminderSettings implements Parcelable {

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a Parcel; renaming or
     * removing it breaks unparcelling.
     */
    public static final Creator<ReminderSettings> CREATOR = new Creator<ReminderSettings>() {
        @Override
        public ReminderSettings createFromParcel(Parcel in) {
            return new ReminderSettings(in);
        }

        @Override
        public ReminderSettings[] newArray(int size) {
            return new ReminderSettings[size];
        }
    };
    /**
     * Package-private, so other classes in this package can read and write the fields without the
     * accessors.
     */
    int id;
    String password;
    int theme;
    int alarmAtHour;
    int alarmAtMinute;
    int alertStartsFromDays;
    boolean isAlarmActive;
    boolean notificationWithSound;
    int idResourceSound;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each boolean takes one
     * byte.
     */
    protected ReminderSettings(Parcel in) {
        id = in.readInt();
        password = in.readString();
        theme = in.readInt();
        alarmAtHour = in.readInt();
        alarmAtMinute = in.readInt();
        alertStartsFromDays = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isAlarmActive = in.readByte() != 0;
        notificationWithSound = in.readByte() != 0;
        idResourceSound = in.readInt();
    }

    /**
     * Leaves Java's defaults: every int is 0, the password is null and both flags are false.
     */
    public ReminderSettings() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getAlarmAtHour() {
        return alarmAtHour;
    }

    public void setAlarmAtHour(int alarmAtHour) {
        this.alarmAtHour = alarmAtHour;
    }

    public int getAlarmAtMinute() {
        return alarmAtMinute;
    }

    public void setAlarmAtMinute(int alarmAtMinute) {
        this.alarmAtMinute = alarmAtMinute;
    }

    public int getAlertStartsFromDays() {
        return alertStartsFromDays;
    }

    public void setAlertStartsFromDays(int alertStartsFromDays) {
        this.alertStartsFromDays = alertStartsFromDays;
    }

    public boolean isAlarmActive() {
        return isAlarmActive;
    }

    public void setAlarmActive(boolean alarmActive) {
        isAlarmActive = alarmActive;
    }

    public boolean isNotificationWithSound() {
        return notificationWithSound;
    }

    public void setNotificationWithSound(boolean notificationWithSound) {
        this.notificationWithSound = notificationWithSound;
    }

    public int getIdResourceSound() {
        return idResourceSound;
    }

    public void setIdResourceSound(int idResourceSound) {
        this.idResourceSound = idResourceSound;
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field.
        dest.writeInt(id);
        // writeString accepts a null password, and readString gives null back.
        dest.writeString(password);
        dest.writeInt(theme);
        dest.writeInt(alarmAtHour);
        dest.writeInt(alarmAtMinute);
        dest.writeInt(alertStartsFromDays);
        dest.writeByte((byte) (isAlarmActive ? 1 : 0));
        dest.writeByte((byte) (notificationWithSound ? 1 : 0));
        dest.writeInt(idResourceSound);
    }
}
