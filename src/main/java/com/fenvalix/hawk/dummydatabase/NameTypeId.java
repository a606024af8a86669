package com.fenvalix.hawk.dummydatabase;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A name with its kind and its id (as text; "-1" for an entry typed in by the user), for the
 * delivery and device choosers.
 */
public class NameTypeId implements Parcelable, Serializable {

    private static final long serialVersionUID = 4913287650128374561L;

    /**
     * Android rebuilds instances through this field, so it must keep the name CREATOR.
     */
    public static final Creator<NameTypeId> CREATOR = new Creator<NameTypeId>() {

        @Override
        public NameTypeId[] newArray(int size) {
            return new NameTypeId[size];
        }

        @Override
        public NameTypeId createFromParcel(Parcel source) {
            Bundle bundle = source.readBundle(NameTypeId.class.getClassLoader());
            return new NameTypeId(bundle.getString("name"), bundle.getString("type"), bundle.getString("id"));
        }
    };

    public String name;
    public String type;
    public String id;

    public NameTypeId(String name, String type, String id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("type", type);
        bundle.putString("id", id);
        dest.writeBundle(bundle);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NameTypeId)) return false;
        NameTypeId n = (NameTypeId) o;
        return (name == null ? n.name == null : name.equals(n.name))
                && (type == null ? n.type == null : type.equals(n.type))
                && (id == null ? n.id == null : id.equals(n.id));
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{name, type, id});
    }

    /**
     * The name, for ArrayAdapter and the fast-scroll sections.
     */
    @Override
    public String toString() {
        return name;
    }
}
