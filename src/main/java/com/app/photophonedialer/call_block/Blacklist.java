/*
 * Holds one blocked entry keyed by phoneNumber, plus optional contact details (name, number, id,
 * image) set through accessors. Equality and hashing use only phoneNumber, ignoring case. A probe
 * built with new Blacklist(number) therefore finds a stored entry in any collection that relies on
 * equals, as the call and SMS receivers do.
 */
package com.app.photophonedialer.call_block;

import android.content.Context;
import android.graphics.Bitmap;

public class Blacklist {

    public String phoneNumber;

    String ContactName;
    String ContactNumber;
    String ContactID;
    Bitmap ContactImage;
    public long id;

    Context context;

  public Blacklist(){
context=context;
  }

    public String getContactID() {
        return ContactID;
    }

    public void setContactID(String contactID) {
        ContactID = contactID;
    }

    public Bitmap getContactImage() {
        return ContactImage;
    }

    public void setContactImage(Bitmap contactImage) {
        ContactImage = contactImage;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }




    /**
     * Only phoneNumber is set; the contact fields stay null until their setters run.
     */
    public Blacklist(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public boolean equals( Object obj ) {
        // Entries match by number, ignoring case; an entry without a number matches only another
        // one without a number.
        return obj instanceof Blacklist && (((Blacklist) obj).phoneNumber == null ? this.phoneNumber == null
                : ((Blacklist) obj).phoneNumber.equalsIgnoreCase(this.phoneNumber));
    }

    @Override
    public int hashCode() {
        // Hashing the lowercased number keeps entries that equals treats as the same, such as ones
        // differing only in letter case, in the same bucket; a null number hashes to 0.
        return phoneNumber == null ? 0 : phoneNumber.toLowerCase().hashCode();
    }

}
