/*
 * Holds one attendee's name, contact, contact kind and count as a mutable bean that can be written
 * to and rebuilt from an Android Parcel. CREATOR reads the four values in exactly the order
 * writeToParcel writes them, so the two methods must change together.
 */
package com.allenex.eventicious.ui.registration;

import android.os.Parcel;
import android.os.Parcelable;

public final class AttendeeModel implements Parcelable {

    /**
     * Says which kind of contact the contact string holds; a new model starts as ANY.
     */
    public enum ContactType {
        PHONE,
        EMAIL,
        ANY
    }

    public static final Creator<AttendeeModel> CREATOR = new Creator<AttendeeModel>() {

        @Override
        public AttendeeModel createFromParcel(final Parcel in) {
            final AttendeeModel model = new AttendeeModel();

            model.setName(in.readString());
            model.setContact(in.readString());
            // The cast holds only because writeToParcel puts the enum, via writeSerializable, in
            // this third slot.
            model.setContactType((ContactType) in.readSerializable());
            model.setCount(in.readInt());

            return model;
        }

        @Override
        public AttendeeModel[] newArray(final int size) {
            return new AttendeeModel[size];
        }
    };

    private String name;

    private String contact;

    private ContactType contactType = ContactType.ANY;

    private int count;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(final String contact) {
        this.contact = contact;
    }

    public ContactType getContactType() {
        return contactType;
    }

    public void setContactType(final ContactType contactType) {
        this.contactType = contactType;
    }

    public int getCount() {
        return count;
    }

    /**
     * The setter takes any int as is, negatives included, and that value is parcelled unchanged.
     */
    public void setCount(final int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order is name, contact, contactType, count; reordering these lines without
        // reordering createFromParcel scrambles the rebuilt fields.
        dest.writeString(name);
        dest.writeString(contact);
        dest.writeSerializable(contactType);
        dest.writeInt(count);
    }
}
