/*
 * Maps one row of check_reheat, a reheating temperature check, with ORMLite links to an Items row
 * and a Users row alongside plain ints for item, department, thermometer, check and sync state.
 * The linked objects are stored as their ids in the itemsId and usersId columns and, because
 * foreignAutoRefresh is set, loaded in full when a row is queried. itemId is a separate int column
 * that nothing here keeps equal to the linked item's id.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "check_reheat")
public class Check_Reheat {
	private static final String ID_FIELD_NAME = "reheatResultId";
	private static final String ITEMS_ID_FIELD_NAME ="itemsId";
	private static final String USERS_ID_FIELD_NAME = "usersId";
	@DatabaseField(columnName =ID_FIELD_NAME, generatedId = true)
	private Integer reheatResultId;
	@DatabaseField
	private int itemId;
	/**
	 * Package-private with no accessor in this class, so only code in this package reads or sets
	 * the linked objects.
	 */
	@DatabaseField(columnName= ITEMS_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true)
	Items items;
	@DatabaseField(columnName= USERS_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true)
	Users users;
	@DatabaseField
	private int departmentId;
	@DatabaseField
	private double temperature;
	/**
	 * Being a primitive, the thermometer id reads back as 0 rather than null when absent.
	 */
	@DatabaseField(canBeNull= true)
	private int thermometerId;
	@DatabaseField
	private String dateTime;
	@DatabaseField
	private int checkId;
	@DatabaseField
	private int serverResultId;
	@DatabaseField
	private String lastUploadAttempt;
	@DatabaseField
	private int previousTestId;
	public int getPreviousTestId() {
		return previousTestId;
	}

	public void setPreviousTestId(int previousTestId) {
		this.previousTestId = previousTestId;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}


	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	public Integer getReheatResultId() {
		return reheatResultId;
	}

	public void setReheatResultId(Integer id) {
		reheatResultId = id;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * getTemp and setTemp use the temperature column under a shorter name.
	 */
	public double getTemp() {
		return temperature;
	}

	public void setTemp(double temp) {
		temperature = temp;
	}

	public String getLastUploadAttempt() {
		return lastUploadAttempt;
	}

	public void setLastUploadAttempt(String lastUploadAttempt) {
		this.lastUploadAttempt = lastUploadAttempt;
	}

	public int getServerResultId() {
		return serverResultId;
	}

	public void setServerResultId(int serverResultId) {
		this.serverResultId = serverResultId;
	}

	public int getThermometerId() {
		return thermometerId;
	}
	public void setThermometerId(int thermometerId) {
		this.thermometerId = thermometerId;
	}


}
