/*
 * Maps one row of the check_foodstorage table through ORMLite annotations, holding the equipment,
 * user, time and sync identifiers of a food storage check as plain ints, each with a getter and
 * setter. No method does more than read or write its own field.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "check_foodstorage")
public class Check_FoodStorage {
	private static final String ID_FIELD_NAME = "foodStorageId";
	/**
	 * The key column is named foodStorageId and is filled in by the database on insert, so it
	 * stays null on a new object until the row is saved or setFoodStorageId is called.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer foodStorageId;
	@DatabaseField
	private int equipmentId;
	@DatabaseField
	private int userId;
	@DatabaseField
	private int dateTime;
	@DatabaseField
	private int serverResultId;
	@DatabaseField
	private int userLastUpdated;
	@DatabaseField
	private int lastSuccessfulSync;
	@DatabaseField
	private int checkId;

	/**
	 * Unboxes the Integer key, so call it only once the row has been saved, read back or given an
	 * id; a null key throws NullPointerException.
	 */
	public int getFoodStorageId() {
		return foodStorageId;
	}

	public void setFoodStorageId(int foodStorageId) {
		this.foodStorageId = foodStorageId;
	}

	public int getEquipmentId() {
		return equipmentId;
	}

	public void setEquipmentId(int equipmentId) {
		this.equipmentId = equipmentId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getDateTime() {
		return dateTime;
	}

	public void setDateTime(int dateTime) {
		this.dateTime = dateTime;
	}

	public int getServerResultId() {
		return serverResultId;
	}

	public void setServerResultId(int serverResultId) {
		this.serverResultId = serverResultId;
	}

	public int getUserLastUpdated() {
		return userLastUpdated;
	}

	public void setUserLastUpdated(int userLastUpdated) {
		this.userLastUpdated = userLastUpdated;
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

	Check_FoodStorage() {
		// ORMLite needs a no-arg constructor
	}
}
