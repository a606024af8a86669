/*
 * Records one cooking run per row of settings_cooking, in three stages: cook end, cool start and
 * cool end. Each stage has a date-time string, a user id and a thermometer id. Only cook end and
 * cool start carry a temperature, and cook end also has a result id. Every non-key column is a
 * plain field with a getter and setter and no checks, so ordering of the stages is up to the
 * callers.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "settings_cooking")
public class Settings_Cooking {

	private static final String ID_FIELD_NAME = "cookingSettingId";

	/**
	 * Generated key, assigned by the database on insert and written back into this int.
	 */
	@DatabaseField(generatedId = true, columnName=ID_FIELD_NAME)
	private int cookingSettingId;

	/**
	 * Date-times are kept as strings, so their format is whatever the writer used, and ORMLite
	 * does no parsing.
	 */
	@DatabaseField
	private String cookEndDatetime;

	@DatabaseField
	private int cookEndResultId;

	/**
	 * Temperatures are whole ints here, unlike the double minimum temperatures on Product.
	 */
	@DatabaseField
	private int cookEndTemp;

	@DatabaseField
	private String coolStartDateTime;

	@DatabaseField
	private int coolStartTemp;

	@DatabaseField
	private String coolEndDateTime;

	/**
	 * One user id per stage, defaulting to 0 when unset, since these are primitive ints.
	 */
	@DatabaseField
	private int cookEndUserId;

	@DatabaseField
	private int coolStartUserId;

	@DatabaseField
	private int coolEndUserId;

	/**
	 * One thermometer id per stage, also 0 when unset.
	 */
	@DatabaseField
	private int cookEndThermometerId;

	@DatabaseField
	private int coolStartThermometerId;

	/**
	 * The column takes the field name, including the extra S, so queries must use
	 * coolEndSThermometerId.
	 */
	@DatabaseField
	private int coolEndSThermometerId;


	public int getCookingSettingId() {
		return cookingSettingId;
	}

	public void setCookingSettingId(int cookingSettingId) {
		this.cookingSettingId = cookingSettingId;
	}

	public String getCookEndDatetime() {
		return cookEndDatetime;
	}

	public void setCookEndDatetime(String cookEndDatetime) {
		this.cookEndDatetime = cookEndDatetime;
	}

	public int getCookEndResultId() {
		return cookEndResultId;
	}

	public void setCookEndResultId(int cookEndResultId) {
		this.cookEndResultId = cookEndResultId;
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

	public String getCoolEndDateTime() {
		return coolEndDateTime;
	}

	public void setCoolEndDateTime(String coolEndDateTime) {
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

	public int getCoolEndSThermometerId() {
		return coolEndSThermometerId;
	}

	public void setCoolEndSThermometerId(int coolEndSThermometerId) {
		this.coolEndSThermometerId = coolEndSThermometerId;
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
