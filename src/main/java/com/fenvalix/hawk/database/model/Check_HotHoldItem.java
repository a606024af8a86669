/*
 * Persists a hot hold temperature check as a row of check_hot_hold and exposes it through the
 * MeasureableItem contract, so code written against that superclass can read and set item,
 * department, check, thermometer, temperatures and placed and removal times. Insert time is kept
 * twice, as an epoch long and as an ISO 8601 string, and setInsertTime, or setLastChecked which
 * calls it, is the path that keeps the two in step. Overrides for reheat and cooking minimums,
 * notification, corrective action and timeout hold no state: getters return null or 0 and setters
 * discard their argument.
 */
package com.fenvalix.hawk.database.model;

import com.fenvalix.hawk.utils.ISO8601DateFormat;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "check_hot_hold")
public class Check_HotHoldItem extends MeasureableItem {
	/**
	 * Public column names let queries order or filter by insert and removal time without repeating
	 * the strings.
	 */
	public static final String ID_TIME_FIELD = "check_hot_hold_insert_time";
	public static final String REMOVAL_TIME = "removal_time";
	private static final long serialVersionUID = -89482689188158289L;

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private int itemId;

	@DatabaseField
	private int departmentId;

	/**
	 * Package-private, so code in this package can write it directly, which skips the dateTime
	 * update that setInsertTime performs.
	 */
	@DatabaseField(columnName = ID_TIME_FIELD)
	long insertTime;

	@DatabaseField
	private double temperature;

	@DatabaseField
	int items;

	@DatabaseField
	private String dateTime;

	@DatabaseField
	String userId;

	@DatabaseField
	private int previousTestId;

	@DatabaseField
	private int checkId;

	@DatabaseField
	private int serverResultId;

	@DatabaseField
	private String lastUploadAttempt;

	@DatabaseField
	private String name;

	/**
	 * Boxed so that a missing placed or removal time is stored as NULL rather than 0.
	 */
	@DatabaseField(canBeNull = true)
	public Long placedTime;

	@DatabaseField(canBeNull = true, columnName = REMOVAL_TIME)
	public Long removalTime;

	/**
	 * As a primitive int this never reads back as null; an absent value becomes 0.
	 */
	@DatabaseField(canBeNull = true)
	private int thermometerId;

	@DatabaseField(canBeNull = true)
	private Double minTemp;

	@DatabaseField(canBeNull = true)
	private Double maxTemp;

	@Override
	public int getDepartmentId() {
		return departmentId;
	}

	@Override
	public int getItemId() {
		return itemId;
	}

	@Override
	public int getCheckId() {
		return checkId;
	}

	/**
	 * Boxes the primitive insertTime, so the result is never null and is 0 until an insert time is
	 * set.
	 */
	@Override
	public Long getLastChecked() {
		return insertTime;
	}

	/**
	 * Returns the same generated key as getId.
	 */
	public Integer getCookingResultId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Long getPlacedTime() {
		return placedTime;
	}

	@Override
	public Long getRemovalTime() {
		return removalTime;
	}

	@Override
	public int getThermometerId() {
		return thermometerId;
	}

	@Override
	public Double getTemperature() {
		return temperature;
	}

	@Override
	public Double getMaxTemperature() {
		return maxTemp;
	}

	@Override
	public Double getMinTemperature() {
		return minTemp;
	}

	public String getDateTime() {
		return dateTime;
	}

	public Integer getId() {
		return id;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public int getItems() {
		return items;
	}

	public String getLastUploadAttempt() {
		return lastUploadAttempt;
	}

	public int getPreviousTestId() {
		return previousTestId;
	}

	public int getServerResultId() {
		return serverResultId;
	}

	public double getTemp() {
		return temperature;
	}

	public String getUsers() {
		return userId;
	}

	@Override
	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}


	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	@Override
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Both columns are written from the one argument, so after this call dateTime is the ISO 8601
	 * text that ISO8601DateFormat gives for insertTime and the two describe the same instant.
	 */
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
		this.dateTime = ISO8601DateFormat.format(insertTime);
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setItems(int items) {
		this.items = items;
	}

	/**
	 * Unboxes lastChecked on the way into setInsertTime, so a null argument throws
	 * NullPointerException.
	 */
	@Override
	public void setLastChecked(Long lastChecked) {
		setInsertTime(lastChecked);
	}

	public void setLastUploadAttempt(String lastUploadAttempt) {
		this.lastUploadAttempt = lastUploadAttempt;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setPlacedTime(Long placedTime) {
		this.placedTime = placedTime;
	}

	public void setPreviousTestId(int previousTestId) {
		this.previousTestId = previousTestId;
	}

	@Override
	public void setRemovalTime(Long removalTime) {
		this.removalTime = removalTime;
	}

	public void setServerResultId(int serverResultId) {
		this.serverResultId = serverResultId;
	}

	/**
	 * setTemp and both setTemperature overloads write the one temperature column; the Double
	 * overload unboxes its argument and throws on null.
	 */
	public void setTemp(double temperature) {
		this.temperature = temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	@Override
	public void setTemperature(Double temperature) {
		this.temperature = temperature;
	}

	public void setMaxTemp(Double maxTemp) {
		this.maxTemp = maxTemp;
	}

	public void setMinTemp(Double minTemp) {
		this.minTemp = minTemp;
	}

	@Override
	public void setThermometerId(int thermometerId) {
		this.thermometerId = thermometerId;
	}

	public void setUsers(String userId) {
		this.userId = userId;
	}

	/**
	 * We override toString to return just the item name, since ArrayAdapter will use that by default to render the text
	 * representation of the objects
	 */
	@Override
	public String toString() {
		return getName();
	}

	@Override
	public Double getReheatMinTemp() {
		return null;
	}

	@Override
	public void setReheatMinTemp(Double reheatMinTemp) {
	}

	@Override
	public Double getCookingMinTemp() {
		return null;
	}

	@Override
	public void setCookingMinTemp(Double cookingMinTemp) {
	}

	@Override
	public int getNotificationId() {
		return 0;
	}

	@Override
	public void setNotificationId(int notificationId) {
	}

	@Override
	public String getCorrectiveAction() {
		return null;
	}

	@Override
	public void setCorrectiveAction(String correctiveAction) {
	}

	@Override
	public void setCorrectiveActionId(int correctiveActionId) {
	}

	@Override
	public long getTimeoutMinutes() {
		return 0;
	}

	@Override
	public void setTimeoutMinutes(long timeOutMinutes) {
	}

}
