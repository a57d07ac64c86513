/*
 * Mutable holder for one contact-list row. When is_Header is true the row is a section header and
 * only initial is meaningful; otherwise the name, number and image describe a contact. The fields
 * are package-private and the setters store the given references as they are, so an image set here
 * is shared with the caller.
 */
package com.app.photophonedialer.modal;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One row of a contact list: a contact, or a section header that holds only its initial.
 */
public class ContactVO {

    String ContactName;
    String ContactNumber;
    String ContactID;
    /**
     * Stays null until a photo is set.
     */
    Bitmap ContactImage;
    /**
     * Defaults to false, so a row is a contact unless marked otherwise.
     */
    boolean is_Header;
    String initial;

    Context context;

    public ContactVO(Context context) {
        this.context = context;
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
     * Adapters branch on this to choose between a header row and a contact row.
     */
    public boolean getIs_Header() {
        return is_Header;
    }

    public void setIs_Header(boolean is_Header) {
        this.is_Header = is_Header;
    }

    public String getinitial() {
        return initial;
    }

    public void setinitial(String initial) {
        this.initial = initial;
    }
}
