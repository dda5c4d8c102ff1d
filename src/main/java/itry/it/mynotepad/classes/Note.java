/*
 * Holds one note, with its title, text, dates, password options, priority, expiry and alarm flags,
 * and moves it between components as a Parcelable. writeToParcel and the Parcel constructor form a
 * pair that must write and read the same fields in the same order. Identity for equals and
 * hashCode rests on id alone.
 */
package itry.it.mynotepad.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class Note implements Parcelable {

    /**
     * CREATOR is the static field the Android Parcelable contract needs to rebuild single notes
     * and arrays of notes from a Parcel.
     */
    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
    int id;
    int priority;
    int alertStartsFromDays;
    String title;
    String dateCreated;
    /**
     * Default expiry, kept as a string; a note restored from a Parcel takes whatever value was
     * written instead.
     */
    String expiryDate = "32472144000";
    String password;
    String text;
    long days2ExpiryDate;
    boolean useDefaultPassword;
    boolean delIfExpired;
    boolean isAlarmActive;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two reads would shift
     * every later value, for example reading a string where an int was written. Booleans come back
     * from a byte, and any nonzero byte counts as true.
     */
    protected Note(Parcel in) {
        id = in.readInt();
        priority = in.readInt();
        alertStartsFromDays = in.readInt();
        title = in.readString();
        dateCreated = in.readString();
        expiryDate = in.readString();
        password = in.readString();
        text = in.readString();
        days2ExpiryDate = in.readLong();
        useDefaultPassword = in.readByte() != 0;
        delIfExpired = in.readByte() != 0;
        isAlarmActive = in.readByte() != 0;
    }

    public Note() {
    }

    public int getAlertStartsFromDays() {
        return alertStartsFromDays;
    }

    public void setAlertStartsFromDays(int alertStartsFromDays) {
        this.alertStartsFromDays = alertStartsFromDays;
    }

    public void setDays2ExpiryDate(long days2ExpiryDate) {
        this.days2ExpiryDate = days2ExpiryDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDelIfExpired(boolean delIfExpired) {
        this.delIfExpired = delIfExpired;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAlarmActive(boolean alarmActive) {
        isAlarmActive = alarmActive;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }


    public void setUseDefaultPassword(boolean useDefaultPassword) {
        this.useDefaultPassword = useDefaultPassword;
    }

    public boolean isDelIfExpired() {
        return delIfExpired;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public boolean isAlarmActive() {
        return isAlarmActive;
    }

    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Two notes with the same id are equal even if their title, text or dates differ, so set
     * membership and list lookups treat an edited copy as the same note.
     */
    @Override
    public boolean equals(Object object) {
        Note that = (Note) object;
        return that.getId() == this.id;
    }

    /**
     * Returns id so that equal notes, which share an id, also share a hash code, as the equals
     * contract requires.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getText() {
        return this.text;
    }

    public String getDateCreated() {
        return this.dateCreated;
    }

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public String getPassword() {
        return this.password;
    }

    public boolean isUseDefaultPassword() {
        return useDefaultPassword;
    }

    public long getDays2ExpiryDate() {
        return this.days2ExpiryDate;
    }

    @Override
    public String toString() {
        return "Note{" +
                "id=" + id +
                ", priority=" + priority +
                ", alertStartsFromDays=" + alertStartsFromDays +
                ", delIfExpired=" + delIfExpired +
                ", isAlarmActive=" + isAlarmActive +
                ", title='" + title + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", password='" + password + '\'' +
                ", text='" + text + '\'' +
                ", days2ExpiryDate=" + days2ExpiryDate +
                ", useDefaultPassword=" + useDefaultPassword +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(priority);
        dest.writeInt(alertStartsFromDays);
        dest.writeString(title);
        dest.writeString(dateCreated);
        dest.writeString(expiryDate);
        dest.writeString(password);
        dest.writeString(text);
        dest.writeLong(days2ExpiryDate);
        // Each flag becomes one byte, 1 for true and 0 for false, matching the readByte() != 0
        // checks in the constructor.
        dest.writeByte((byte) (useDefaultPassword ? 1 : 0));
        dest.writeByte((byte) (delIfExpired ? 1 : 0));
        dest.writeByte((byte) (isAlarmActive ? 1 : 0));
    }
}
