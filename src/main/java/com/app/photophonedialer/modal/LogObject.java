package com.app.photophonedialer.modal;

import android.graphics.Bitmap;
import android.text.format.DateUtils;

/**
 * One call from the device call log, as LogsManager reads it.
 */
public class LogObject {

    private String number;
    private int type;
    private long date;
    private long duration;
    private String contactName;
    private Bitmap contactPhoto;

    /**
     * Package-private, so only code in this package, such as LogsManager, can build these.
     */
    LogObject(String number, int type, long date, long duration, String contactName, Bitmap contactPhoto) {
        this.number = number;
        this.type = type;
        this.date = date;
        this.duration = duration;
        this.contactName = contactName;
        this.contactPhoto = contactPhoto;
    }

    public String getNumber() {
        return number;
    }

    /**
     * One of the CallLog.Calls type constants.
     */
    public int getType() {
        return type;
    }

    /**
     * When the call was made, in milliseconds since the epoch.
     */
    public long getDate() {
        return date;
    }

    /**
     * The duration as a clock reads it, for example "00:45" or "1:02:05".
     */
    public String getCoolDuration() {
        // duration is in seconds: 45 gives "00:45" and 3725 gives "1:02:05".
        return DateUtils.formatElapsedTime(duration);
    }

    /**
     * The name cached in the call log, or the number when the caller is not a saved contact.
     */
    public String getContactName() {
        return contactName;
    }

    /**
     * The contact's photo, or null when there is none.
     */
    public Bitmap getContactPhoto() {
        return contactPhoto;
    }
}
