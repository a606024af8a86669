/*
 * Maps rows of the users table through ORMLite and also makes a user passable between Android
 * components as a Parcelable. writeToParcel packs every field into one Bundle under fixed string
 * keys. CREATOR reads that Bundle back and calls the setters with the same keys, so the two key
 * lists must stay in step. Adding a field means adding it to the table, to writeToParcel and to
 * createFromParcel.
 */
package com.fenvalix.hawk.database.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "users")
public class Users implements Parcelable{

	/**
	 * id = true: the key is supplied by the caller, not generated, so setId must run before
	 * insert.
	 */
	@DatabaseField(id = true)
	private int id ;
	
	@DatabaseField
	private String greetingName;

	@DatabaseField
	private String name ;

	@DatabaseField
	private String description ;

	@DatabaseField
	private String lastSeenOnDevice ;

	@DatabaseField
	private String lastLoginFailedAttempt ;

	@DatabaseField
	private String PIN;
	
	@DatabaseField
	private String subSitesAccessable;
	
	
	/**
	 * Android finds this field by the name CREATOR when rebuilding a Users object from a Parcel.
	 */
	public static Parcelable.Creator<Users> CREATOR = new Parcelable.Creator<Users>() {

		@Override
		public Users[] newArray(int size) {

			// Returns an array of nulls of the requested size, which Android fills itself.
			return new Users[size];
		}

		@Override
		public Users createFromParcel(Parcel parcel) {

			Users users = new Users();
			// Reads the single Bundle written by writeToParcel. A key missing from it gives null
			// for the strings and 0 for id.
			Bundle bundle = parcel.readBundle();

			users.setId(bundle.getInt("id"));
			users.setName(bundle.getString("name"));
			users.setlastSeenOnDevice(bundle.getString("lastSeenOnDevice"));
			users.setlastLoginFailedAttempt(bundle.getString("lastLoginFailedAttempt"));
			users.setPIN(bundle.getString("PIN"));
			users.setGreetingName(bundle.getString("greetingName"));
			users.setDescription(bundle.getString("description"));
			users.setSubSitesAccessable(bundle.getString("subSitesAccessable"));
			return users;
		}
	};

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setGreetingName(String greetingName) {
		this.greetingName = greetingName;
	}

	public String getGreetingName() {
		return greetingName;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}	
	
	public void setlastSeenOnDevice(String lastSeenOnDevice) {
		this.lastSeenOnDevice = lastSeenOnDevice;
	}

	public String getlastSeenOnDevice() {
		return lastSeenOnDevice;
	}

	public void setlastLoginFailedAttempt(String lastLoginFailedAttempt) {
		this.lastLoginFailedAttempt = lastLoginFailedAttempt;
	}

	public String getlastLoginFailedAttempt() {
		return lastLoginFailedAttempt;
	}

	public String getPIN() {
		return PIN;
	}

	public void setPIN(String pin) {
		this.PIN = pin;
	}

	/**
	 * 0 says the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {

		// Packing everything into a Bundle means fields are matched by key, not by write order, so
		// reads in createFromParcel can come in any order.
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putString("name", name);
		bundle.putString("lastSeenOnDevice", lastSeenOnDevice);
		bundle.putString("lastLoginFailedAttempt", lastLoginFailedAttempt);
		bundle.putString("PIN", PIN);
		bundle.putString("greetingName", greetingName);
		bundle.putString("description", description);
		bundle.putString("subSitesAccessable", subSitesAccessable);
		parcel.writeBundle(bundle);

	}

	public String getSubSitesAccessable() {
		return subSitesAccessable;
	}

	public void setSubSitesAccessable(String subSitesAccessable) {
		this.subSitesAccessable = subSitesAccessable;
	}
}
