/*
 * Maps one cook-to-cool check to a row of the check_cooktocool table through ORMLite, recording
 * temperatures, times, users, thermometers and systems at the cook-end, cool-start and cool-end
 * stages, plus result and sync markers. Primitive columns read as 0 when never set, while the
 * Integer columns can stay null. Several accessors convert between int fields and Integer
 * parameters or results, so null handling differs from field to field.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "check_cooktocool")
public class Check_CookToCool {
	/**
	 * Column name for the key, which ORMLite generates on insert; until then the field and
	 * getCookToCoolId are null.
	 */
	private static final String ID_FIELD_NAME = "cookToCoolId";
	@DatabaseField(generatedId = true, columnName = Check_CookToCool.ID_FIELD_NAME)
	private Integer cookToCoolId;
	/**
	 * The three temperatures are primitive ints, so a stage not yet measured reads as 0, not null.
	 */
	@DatabaseField
	private int cookEndTemp;
	@DatabaseField
	private int coolStartTemp;
	@DatabaseField
	private int coolEndTemp;
	/**
	 * Stored as Strings, unlike the int coolEndDateTime and the long tracking times further down.
	 */
	@DatabaseField
	private String coolStartDateTime;
	@DatabaseField
	private String cookEndDateTime;
	@DatabaseField
	private int coolEndDateTime;
	/**
	 * These Integer columns, down through coolModeId, hold null until set, and ORMLite writes that
	 * null as SQL NULL.
	 */
	@DatabaseField
	private Integer cookEndUserId;
	@DatabaseField
	private Integer coolStartUserId;
	@DatabaseField
	private Integer coolEndUserId;
	@DatabaseField
	private Integer coolStartThermometerId;
	@DatabaseField
	private Integer cookEndThermometerId;
	@DatabaseField
	private Integer coolEndThermometerId;
	@DatabaseField
	private Integer serverResultId;
	@DatabaseField
	private Integer cookEndResultId;
	@DatabaseField
	private Integer cookEndSystemId;
	@DatabaseField
	private Integer coolStartSystemId;
	@DatabaseField
	private Integer coolEndSystemId;
	@DatabaseField
	private Integer coolModeId;
	/**
	 * Primitive longs default to 0 until set.
	 */
	@DatabaseField
	private long userLastUpdated;
	@DatabaseField
	private long lastSucessfulSync;
	@DatabaseField
	private long maxCoolEndDateTime;
	@DatabaseField
	private long nextCheckDueDateTime;

	public Integer getCookToCoolId() {
		return cookToCoolId;
	}

	public void setCookToCoolId(Integer cookToCoolId) {
		this.cookToCoolId = cookToCoolId;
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

	public String getCookEndDateTime() {
		return cookEndDateTime;
	}

	public void setCookEndDateTime(String cookEndDateTime) {
		this.cookEndDateTime = cookEndDateTime;
	}

	public Integer getCookEndResultId() {
		return cookEndResultId;
	}

	public void setCookEndResultId(Integer cookEndResultId) {
		this.cookEndResultId = cookEndResultId;
	}

	/**
	 * Boxes the int field, so it returns 0 rather than null when no cool-start temperature was
	 * set.
	 */
	public Integer getCoolStartTemp() {
		return coolStartTemp;
	}

	/**
	 * The Integer argument is unboxed on assignment; passing null throws a NullPointerException
	 * and leaves the field unchanged.
	 */
	public void setCoolStartTemp(Integer coolStartTemp) {
		this.coolStartTemp = coolStartTemp;
	}

	/**
	 * Same boxing as the temperature getter: an unset cool-end time reads as 0.
	 */
	public Integer getCoolEndDateTime() {
		return coolEndDateTime;
	}

	/**
	 * Unboxes like setCoolStartTemp, so a null argument throws.
	 */
	public void setCoolEndDateTime(Integer coolEndDateTime) {
		this.coolEndDateTime = coolEndDateTime;
	}

	public Integer getCookEndUserId() {
		return cookEndUserId;
	}

	public void setCookEndUserId(Integer cookEndUserId) {
		this.cookEndUserId = cookEndUserId;
	}

	/**
	 * Null on rows where coolStartUserId was never set.
	 */
	public Integer getCoolStartUserId() {
		return coolStartUserId;
	}

	public void setCoolStartUserId(Integer coolStartUserId) {
		this.coolStartUserId = coolStartUserId;
	}

	public Integer getCoolEndUserId() {
		return coolEndUserId;
	}

	public void setCoolEndUserId(Integer coolEndUserId) {
		this.coolEndUserId = coolEndUserId;
	}

	public Integer getCoolEndThermometerId() {
		return coolEndThermometerId;
	}

	public void setCoolEndThermometerId(Integer coolEndThermometerId) {
		this.coolEndThermometerId = coolEndThermometerId;
	}

	public Integer getCoolStartThermometerId() {
		return coolStartThermometerId;
	}

	public void setCoolStartThermometerId(Integer coolStartThermometerId) {
		this.coolStartThermometerId = coolStartThermometerId;
	}

	public Integer getCookEndThermometerId() {
		return cookEndThermometerId;
	}

	public void setCookEndThermometerId(Integer cookEndThermometerId) {
		this.cookEndThermometerId = cookEndThermometerId;
	}

	public int getCoolEndTemp() {
		return coolEndTemp;
	}

	public void setCoolEndTemp(int coolEndTemp) {
		this.coolEndTemp = coolEndTemp;
	}

	public Integer getCookEndSystemId() {
		return cookEndSystemId;
	}

	public void setCookEndSystemId(Integer cookEndSystemId) {
		this.cookEndSystemId = cookEndSystemId;
	}

	public Integer getCoolStartSystemId() {
		return coolStartSystemId;
	}

	public void setCoolStartSystemId(Integer coolStartSystemId) {
		this.coolStartSystemId = coolStartSystemId;
	}

	public Integer getCoolEndSystemId() {
		return coolEndSystemId;
	}

	/**
	 * Takes an int although the field is Integer, so this setter cannot put the column back to
	 * null.
	 */
	public void setCoolEndSystemId(int coolEndSystemId) {
		this.coolEndSystemId = coolEndSystemId;
	}

	public Integer getServerResultId() {
		return serverResultId;
	}

	public void setServerResultId(Integer serverResultId) {
		this.serverResultId = serverResultId;
	}

	public long getUserLastUpdated() {
		return userLastUpdated;
	}

	public void setUserLastUpdated(long userLastUpdated) {
		this.userLastUpdated = userLastUpdated;
	}

	public long getLastSucessfulSync() {
		return lastSucessfulSync;
	}

	public void setLastSucessfulSync(long lastSucessfulSync) {
		this.lastSucessfulSync = lastSucessfulSync;
	}

	public Integer getCoolModeId() {
		return coolModeId;
	}

	public void setCoolModeId(Integer coolModeId) {
		this.coolModeId = coolModeId;
	}

	public long getMaxCoolEndDateTime() {
		return maxCoolEndDateTime;
	}

	public void setMaxCoolEndDateTime(long maxCoolEndDateTime) {
		this.maxCoolEndDateTime = maxCoolEndDateTime;
	}

	public long getNextCheckDueDateTime() {
		return nextCheckDueDateTime;
	}

	public void setNextCheckDueDateTime(long nextCheckDueDateTime) {
		this.nextCheckDueDateTime = nextCheckDueDateTime;
	}
}
