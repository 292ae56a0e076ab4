/*
 * Pairs a contact display name with an email address, built either from explicit values or from
 * the current row of a contacts Cursor.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactInfo {
    String name;
    String mailAddr;

    /**
     * A null or empty name falls back to the address, so the name is blank only when the address
     * is too.
     */
    public ContactInfo(String name, String mailAddr) {
        this.name = (name == null || name.length() == 0) ? mailAddr : name;
        this.mailAddr = mailAddr;
    }

    public ContactInfo(Cursor c) {
        this.name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        this.mailAddr = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
    }

    public  String getName() {
        return this.name;
    }

    public String getEmail() {
        return this.mailAddr;
    }
}
