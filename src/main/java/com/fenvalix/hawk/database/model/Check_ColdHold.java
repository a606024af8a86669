/*
 * Maps one row of the check_coldhold table through ORMLite, holding the ids, time, temperature and
 * sync markers of a cold-hold check as plain ints behind getter and setter pairs. ORMLite fills
 * the fields by reflection and assigns the generated key coldHoldId when a row is created, so a
 * fresh instance has no key until it is saved.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "check_coldhold")
public class Check_ColdHold {
	private static final String ID_FIELD_NAME = "coldHoldId";
	@SuppressWarnings("unused")
	@DatabaseField(generatedId = true, columnName = Check_ColdHold.ID_FIELD_NAME)
	private Integer coldHoldId;
	@SuppressWarnings("unused")
	@DatabaseField
	private int checkId;
	@SuppressWarnings("unused")
	@DatabaseField
	private int userId;
	@SuppressWarnings("unused")
	@DatabaseField
	private int dateTime;
	@SuppressWarnings("unused")
	@DatabaseField
	private int itemId;
	@SuppressWarnings("unused")
	@DatabaseField
	private int temperature;
	@SuppressWarnings("unused")
	@DatabaseField
	private int lastUploadAttempt;
	@SuppressWarnings("unused")
	@DatabaseField
	private int serverResultId;
	@SuppressWarnings("unused")
	@DatabaseField
	private int lastSuccessfulSync;

	/**
	 * ORMLite creates instances through a no-argument constructor when reading rows;
	 * package-private access means code outside this package cannot call it.
	 */
	Check_ColdHold() {
	}

	/**
	 * Unboxes the Integer key, so calling this before ORMLite has assigned an id throws a
	 * NullPointerException.
	 */
	public int getColdHoldId() {
		return coldHoldId;
	}

	public void setColdHoldId(int coldHoldId) {
		this.coldHoldId = coldHoldId;
	}

	public int getDateTime() {
		return dateTime;
	}

	public void setDateTime(int dateTime) {
		this.dateTime = dateTime;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getLastUploadAttempt() {
		return lastUploadAttempt;
	}

	public void setLastUploadAttempt(int lastUploadAttempt) {
		this.lastUploadAttempt = lastUploadAttempt;
	}

	public int getServerResultId() {
		return serverResultId;
	}

	public void setServerResultId(int serverResultId) {
		this.serverResultId = serverResultId;
	}

	public int getLastSuccessfulSync() {
		return lastSuccessfulSync;
	}

	public void setLastSuccessfulSync(int lastSuccessfulSync) {
		this.lastSuccessfulSync = lastSuccessfulSync;
	}

	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}
}
