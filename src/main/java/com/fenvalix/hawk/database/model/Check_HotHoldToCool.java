/*
 * Maps one row of check_hotholdtocool, recording the end of cooking and the start and end of
 * cooling for a named item, each stage with its own time, temperature, user and thermometer. Every
 * method is a getter or setter for one field, so the class enforces no rule between stages. Times
 * come in three forms: cookEndDateTime and coolStartDateTime are strings, coolEndDateTime is an
 * int and date is a long.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "check_hotholdtocool")
public class Check_HotHoldToCool {
	private static final String ID_FIELD_NAME = "hotHoldToCoolId";
	@DatabaseField
	private String name;
	/**
	 * Generated by the database on insert, so it is null on a new object until saved.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer hotHoldToCoolId;
	@DatabaseField
	private String cookEndDateTime;
	/**
	 * A plain int column; no ORMLite foreign link ties it to another table.
	 */
	@DatabaseField
	private int cookEndResultId;
	@DatabaseField
	private long date;
	/**
	 * Temperatures are int columns, so only whole numbers can be stored.
	 */
	@DatabaseField
	private int cookEndTemp;
	@DatabaseField
	private String coolStartDateTime;
	@DatabaseField
	private int coolStartTemp;
	@DatabaseField
	private int coolEndDateTime;
	@DatabaseField
	private int cookEndUserId;
	@DatabaseField
	private int coolStartUserId;
	@DatabaseField
	private int coolEndUserId;
	@DatabaseField
	private int coolEndThermometerId;
	@DatabaseField
	private int coolStartThermometerId;
	@DatabaseField
	private int cookEndThermometerId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Unboxes the key, so it throws NullPointerException before the row has an id.
	 */
	public int getHotHoldToCoolId() {
		return hotHoldToCoolId;
	}

	public void setHotHoldToCoolId(int hotHoldToCoolId) {
		this.hotHoldToCoolId = hotHoldToCoolId;
	}

	public String getCookEndDateTime() {
		return cookEndDateTime;
	}

	public void setCookEndDateTime(String cookEndDateTime) {
		this.cookEndDateTime = cookEndDateTime;
	}


	public int getCookEndResultId() {
		return cookEndResultId;
	}

	public void setCookEndResultId(int cookEndResultId) {
		this.cookEndResultId = cookEndResultId;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}


	public int getCookEndTemp() {
		return cookEndTemp;
	}

	public void setCookEndTemp(int cookEndTemp) {
		this.cookEndTemp = cookEndTemp;
	}

	public String getCoolStartDateTime() {
		return coolStartDateTime;
	}

	public void setCoolStartDateTime(String coolStartDateTime) {
		this.coolStartDateTime = coolStartDateTime;
	}

	public int getCoolStartTemp() {
		return coolStartTemp;
	}

	public void setCoolStartTemp(int coolStartTemp) {
		this.coolStartTemp = coolStartTemp;
	}

	public int getCoolEndDateTime() {
		return coolEndDateTime;
	}

	public void setCoolEndDateTime(int coolEndDateTime) {
		this.coolEndDateTime = coolEndDateTime;
	}

	public int getCookEndUserId() {
		return cookEndUserId;
	}

	public void setCookEndUserId(int cookEndUserId) {
		this.cookEndUserId = cookEndUserId;
	}

	public int getCoolStartUserId() {
		return coolStartUserId;
	}

	public void setCoolStartUserId(int coolStartUserId) {
		this.coolStartUserId = coolStartUserId;
	}

	public int getCoolEndUserId() {
		return coolEndUserId;
	}

	public void setCoolEndUserId(int coolEndUserId) {
		this.coolEndUserId = coolEndUserId;
	}

	public int getCoolEndThermometerId() {
		return coolEndThermometerId;
	}

	public void setCoolEndThermometerId(int coolEndThermometerId) {
		this.coolEndThermometerId = coolEndThermometerId;
	}

	public int getCoolStartThermometerId() {
		return coolStartThermometerId;
	}

	public void setCoolStartThermometerId(int coolStartThermometerId) {
		this.coolStartThermometerId = coolStartThermometerId;
	}

	public int getCookEndThermometerId() {
		return cookEndThermometerId;
	}

	public void setCookEndThermometerId(int cookEndThermometerId) {
		this.cookEndThermometerId = cookEndThermometerId;
	}
}
