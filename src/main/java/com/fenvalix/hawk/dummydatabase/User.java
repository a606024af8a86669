package com.fenvalix.hawk.dummydatabase;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as the login screens see it: the name split into first and last name, the PIN and the
 * time of the last login on this device (0 for never). Users sort by name.
 */
public class User implements Parcelable, Comparable<User> {

    /**
     * Android finds this static field by the name CREATOR when it rebuilds a User from a Parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }

        @Override
        public User createFromParcel(Parcel parcel) {
            // Reads the single Bundle written by writeToParcel, so the keys must match.
            Bundle bundle = parcel.readBundle(User.class.getClassLoader());
            return new User(bundle.getString("firstName"), bundle.getString("id"),
                    bundle.getLong("lastLogin"), bundle.getString("lastName"), bundle.getString("pin"));
        }
    };

    private String firstName;
    private String id;
    private long lastLogin;
    private String lastName;
    private String pin;

    /**
     * A null lastLogin counts as never logged in.
     */
    public User(String firstName, String id, Long lastLogin, String lastName, String pin) {
        this.firstName = firstName;
        this.id = id;
        this.lastLogin = lastLogin != null ? lastLogin : 0;
        this.lastName = lastName;
        this.pin = pin;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getId() {
        return id;
    }

    public String getPin() {
        return pin;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     * Ignoring case, by the full name as toString gives it.
     */
    @Override
    public int compareTo(User another) {
        return toString().compareToIgnoreCase(another.toString());
    }

    /**
     * First and last name, as the autocomplete list shows it.
     */
    @Override
    public String toString() {
        return lastName == null || lastName.isEmpty() ? String.valueOf(firstName) : firstName + " " + lastName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("firstName", firstName);
        bundle.putString("id", id);
        bundle.putLong("lastLogin", lastLogin);
        bundle.putString("lastName", lastName);
        bundle.putString("pin", pin);
        parcel.writeBundle(bundle);
    }
}
