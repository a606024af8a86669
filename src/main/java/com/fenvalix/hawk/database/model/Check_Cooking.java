/*
 * Maps one row of the check_cooking table through ORMLite and implements the MeasureableItem
 * accessors over it, so a single record carries a cooking check through its placement (Location)
 * and its cooking, holding and cooling stages (Mode), with thermometer, user, result and
 * corrective-action details. setInsertTime is the one method that writes two fields, storing the
 * timestamp and its ISO 8601 text together, and setLastChecked goes through it. Several column
 * names are public constants; the other columns take ORMLite's default names from their fields.
 * Some primitive fields are reached through Double or Integer accessors, which box and unbox on
 * each call.
 */
package com.fenvalix.hawk.database.model;

import com.fenvalix.hawk.utils.ISO8601DateFormat;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Provides handling of the DB Cooking checks
 * 
 */
@DatabaseTable(tableName = "check_cooking")
public class Check_Cooking extends MeasureableItem {
	/**
	 * Serialization version tag; changing it stops instances serialized under the old value from
	 * deserializing.
	 */
	private static final long serialVersionUID = -8948268918815823689L;
	/**
	 * Matches the column name ORMLite derives from the temperature field, which has no explicit
	 * columnName.
	 */
	public static final String ID_TEMPERATURE_COLUMN = "temperature";
	public static final String DEPARTMENT_ID = "department_id";
	public static final String COMPLETED_COLUMN = "completed_column";
	public static final String ID_TIME_FIELD = "check_cooking_insert_time";
	public static final String ID_REMOVE_FROM_LIST = "remove_from_recents_time";
	public static final String REMOVAL_TIME = "removal_time";
	public static final String REMOVAL_TIME_CHILLER = "removal_time_chiller";
	public static final String LOCATION_COLUMN = "location";
	public static final String MODE_COLUMN = "mode";
	public static final String ID_UUID = "uuid_code";
	public static final String SERVER_ID = "server_id";

	/**
	 * Generated by ORMLite on insert; null, and so returned as null by getId, until the row is
	 * created.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	/**
	 * Primitive double, so an unmeasured check reads 0.0; getTemperature boxes it and never
	 * returns null.
	 */
	@DatabaseField
	private double temperature;
	@DatabaseField(columnName = DEPARTMENT_ID)
	private int departmentId;

	/**
	 * Nullable Boolean with three states: null until set, then true or false.
	 */
	@DatabaseField(columnName = COMPLETED_COLUMN, canBeNull = true)
	private Boolean completed;
	/**
	 * Package-private; writing it directly skips setInsertTime and leaves dateTime describing the
	 * old time.
	 */
	@DatabaseField(columnName = ID_TIME_FIELD)
	long insertTime;
	@DatabaseField(columnName = REMOVAL_TIME_CHILLER, canBeNull = true)
	public Long removalTimeChiller;

	/**
	 * User ids in this class, including userId, are Strings.
	 */
	@DatabaseField(canBeNull = true)
	private String coolStartUserId;
	/**
	 * Nullable Integer, but getCoolStartThermometerId returns int, so reading it while null throws
	 * a NullPointerException; the same holds for coolEndThermometerId.
	 */
	@DatabaseField(canBeNull = true)
	private Integer coolStartThermometerId;
	@DatabaseField(canBeNull = true)
	private String coolStartThermometerSerialNumber;
	/**
	 * getCoolStartThermometerTypeId unboxes this field the same way, and its setter takes an int,
	 * so the field can be changed but never cleared to null.
	 */
	@DatabaseField(canBeNull = true)
	private Integer coolStartThermometerTypeId;
	@DatabaseField(canBeNull = true)
	private String coolEndUserId;
	@DatabaseField(canBeNull = true)
	private Integer coolEndThermometerId;
	@DatabaseField(canBeNull = true)
	private String coolEndThermometerSerialNumber;
	/**
	 * A primitive int cannot hold null in Java, so this and the other nullable int columns read 0
	 * when unset.
	 */
	@DatabaseField(canBeNull = true)
	private int coolEndThermometerTypeId;
	@DatabaseField(canBeNull = true)
	private String correctiveAction;
	@DatabaseField(canBeNull = true)
	private String thermometerSerialNumber;
	@DatabaseField(canBeNull = true)
	private int thermometerTypeId;
	@DatabaseField(canBeNull = true)
	private String cookingResultId;
	@DatabaseField(canBeNull = true)
	private String hotHoldResultId;
	@DatabaseField(canBeNull = true)
	private int correctiveActionId;
	@DatabaseField(canBeNull = true)
	public Long placedTime;
	@DatabaseField(canBeNull = true, columnName = REMOVAL_TIME)
	public Long removalTime;

	/**
	 * Stored as the constant's name (ENUM_STRING), so renaming a Location constant stops existing
	 * rows from matching it; new instances start UNPLACED.
	 */
	@DatabaseField(columnName = LOCATION_COLUMN, dataType = DataType.ENUM_STRING)
	public Location location = Location.UNPLACED;

	@DatabaseField
	private String name;
	@DatabaseField
	private int itemId;
	@DatabaseField
	private String userId;
	@DatabaseField
	private String dateTime;
	@DatabaseField
	private int previousTestId;
	@DatabaseField
	private String lastUploadAttempt;
	@DatabaseField
	private int serverResultId;
	/**
	 * Package-private like insertTime and removeFromList, so classes in this package can assign it
	 * directly.
	 */
	@DatabaseField
	int items;
	@DatabaseField(canBeNull = true)
	private int thermometerId;
	@DatabaseField
	private int checkId;
	@DatabaseField(columnName = ID_UUID)
	private String uuid;
	@DatabaseField
	private int notificationId;

	@DatabaseField
	long measureUpdateTime;

	/**
	 * Read and written only through getTimeoutMinutes and setTimeoutMinutes; no accessor uses the
	 * removeFromList name.
	 */
	@DatabaseField(columnName = ID_REMOVE_FROM_LIST)
	long removeFromList;
	@DatabaseField(columnName = SERVER_ID)
	private int serverId;
	/**
	 * Nullable bounds, returned unchanged by getMaxTemperature and getMinTemperature, so callers
	 * get null when no limit was set.
	 */
	@DatabaseField(canBeNull = true)
	private Double maxTemp;
	@DatabaseField(canBeNull = true)
	private Double minTemp;
	@DatabaseField(canBeNull = true)
	private Double coolStartTemp;
	@DatabaseField(canBeNull = true)
	private Double coolEndTemp;

	/**
	 * Primitive doubles behind Double accessors: getters box, so an unset value reads 0.0, and
	 * setters unbox, so a null argument throws.
	 */
	@DatabaseField
	private double cookEndTemp;
	@DatabaseField
	private double cookinMinTemp;
	@DatabaseField
	private double reheatMinTemp;

	@DatabaseField(canBeNull = true)
	private String coolEndTime;
	@DatabaseField(canBeNull = true)
	private String coolStartTime;

	/**
	 * Stored by constant name like location; new instances start as UNDEFINDED.
	 */
	@DatabaseField(columnName = MODE_COLUMN, canBeNull = true, dataType = DataType.ENUM_STRING)
	private Mode mode = Mode.UNDEFINDED;
	
	
	@Override
	public String getUuid() {
		return uuid;
	}

	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public int getCheckId() {
		return checkId;
	}

	public String getDateTime() {
		return dateTime;
	}

	@Override
	public int getDepartmentId() {
		return departmentId;
	}

	public Integer getId() {
		return id;
	}

	public long getInsertTime() {
		return insertTime;
	}

	@Override
	public int getItemId() {
		return itemId;
	}

	public int getItems() {
		return items;
	}

	/**
	 * Boxes insertTime, so it is never null and reads 0 before any time is set.
	 */
	@Override
	public Long getLastChecked() {
		return insertTime;
	}

	public String getLastUploadAttempt() {
		return lastUploadAttempt;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public Double getMaxTemperature() {
		return maxTemp;
	}

	@Override
	public Double getMinTemperature() {
		return minTemp;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Long getPlacedTime() {
		return placedTime;
	}

	public int getPreviousTestId() {
		return previousTestId;
	}

	@Override
	public Long getRemovalTime() {
		return removalTime;
	}

	public int getServerResultId() {
		return serverResultId;
	}

	/**
	 * getTemp and getTemperature read the same field; getTemp returns the primitive without
	 * boxing.
	 */
	public double getTemp() {
		return temperature;
	}

	@Override
	public Double getTemperature() {
		return temperature;
	}

	@Override
	public int getThermometerId() {
		return thermometerId;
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
	 * Keeps dateTime in step with insertTime by formatting the same millisecond value as ISO 8601
	 * text; setDateTime alone changes only the text.
	 */
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
		dateTime = ISO8601DateFormat.format(insertTime);
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setItems(int items) {
		this.items = items;
	}

	/**
	 * Unboxes l before delegating, so a null argument throws; otherwise both insertTime and
	 * dateTime change.
	 */
	@Override
	public void setLastChecked(Long l) {
		setInsertTime(l);
	}

	public void setLastUploadAttempt(String lastUploadAttempt) {
		this.lastUploadAttempt = lastUploadAttempt;
	}

	@Override
	public void setLocation(Location location) {
		this.location = location;
	}

	public void setMaxTemp(Double maxTemp) {
		this.maxTemp = maxTemp;
	}

	public void setMinTemp(Double minTemp) {
		this.minTemp = minTemp;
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

	public void setTemp(double temp) {
		this.temperature = temp;
	}

	/**
	 * Unboxes into the primitive field; null throws a NullPointerException.
	 */
	@Override
	public void setTemperature(Double temperature) {
		this.temperature = temperature;
	}

	@Override
	public void setThermometerId(int thermometerId) {
		this.thermometerId = thermometerId;
	}

	/**
	 * Writes the userId column that getUsers reads back.
	 */
	public void setUsers(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the name, which is null on an instance whose name was never set.
	 */
	@Override
	public String toString() {
		return this.getName();
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Double getCoolEndTemp() {
		return coolEndTemp;
	}

	@Override
	public void setCoolEndTemp(Double coolEndTemp) {
		this.coolEndTemp = coolEndTemp;
	}

	public String getCoolEndTime() {
		return coolEndTime;
	}

	@Override
	public void setCoolEndTime(String coolEndTime) {
		this.coolEndTime = coolEndTime;
	}

	public Double getCoolStartTemp() {
		return coolStartTemp;
	}

	@Override
	public void setCoolStartTemp(Double coolStartTemp) {
		this.coolStartTemp = coolStartTemp;
	}

	public String getCoolStartTime() {
		return coolStartTime;
	}

	@Override
	public void setCoolStartTime(String coolStartTime) {
		this.coolStartTime = coolStartTime;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public double getCookEndTemp() {
		return cookEndTemp;
	}

	@Override
	public void setCookEndTemp(double cookEndTemp) {
		this.cookEndTemp = cookEndTemp;
	}

	@Override
	public String getCorrectiveAction() {
		return correctiveAction;
	}

	@Override
	public void setCorrectiveAction(String correctiveAction) {
		this.correctiveAction = correctiveAction;
	}

	public String getCookingResultId() {
		return cookingResultId;
	}

	@Override
	public void setCookingResultId(String cookingResultId) {
		this.cookingResultId = cookingResultId;
	}

	/**
	 * getThermometerSerial/setThermometerSerial and
	 * getThermometerSerialNumber/setThermometerSerialNumber are two pairs over the same field; of
	 * the two setters only setThermometerSerial is a superclass override.
	 */
	public String getThermometerSerial() {
		return thermometerSerialNumber;
	}

	@Override
	public void setThermometerSerial(String thermometerSerialNumber) {
		this.thermometerSerialNumber = thermometerSerialNumber;
	}

	/**
	 * Same field as getThermometerTypeId; both pairs read and write thermometerTypeId.
	 */
	public int getThermometerType() {
		return thermometerTypeId;
	}

	public void setThermometerType(int thermometerTypeId) {
		this.thermometerTypeId = thermometerTypeId;
	}

	public String getCoolStartUserId() {
		return coolStartUserId;
	}

	@Override
	public void setCoolStartUserId(String coolStartUserId) {
		this.coolStartUserId = coolStartUserId;
	}

	/**
	 * Unboxes coolStartThermometerId; throws a NullPointerException when the column holds null.
	 */
	public int getCoolStartThermometerId() {
		return coolStartThermometerId;
	}

	@Override
	public void setCoolStartThermometerId(Integer coolStartThermometerId) {
		this.coolStartThermometerId = coolStartThermometerId;
	}

	public String getCoolStartThermometerSerialNumber() {
		return coolStartThermometerSerialNumber;
	}

	@Override
	public void setCoolStartThermometerSerialNumber(String coolStartThermometerSerialNumber) {
		this.coolStartThermometerSerialNumber = coolStartThermometerSerialNumber;
	}

	public int getCoolStartThermometerTypeId() {
		return coolStartThermometerTypeId;
	}

	@Override
	public void setCoolStartThermometerTypeId(int coolStartThermometerTypeId) {
		this.coolStartThermometerTypeId = coolStartThermometerTypeId;
	}

	public String getCoolEndUserId() {
		return coolEndUserId;
	}

	@Override
	public void setCoolEndUserId(String coolEndUserId) {
		this.coolEndUserId = coolEndUserId;
	}

	/**
	 * Same unboxing as getCoolStartThermometerId: null throws.
	 */
	public int getCoolEndThermometerId() {
		return coolEndThermometerId;
	}

	@Override
	public void setCoolEndThermometerId(Integer coolEndThermometerId) {
		this.coolEndThermometerId = coolEndThermometerId;
	}

	public String getCoolEndThermometerSerialNumber() {
		return coolEndThermometerSerialNumber;
	}

	@Override
	public void setCoolEndThermometerSerialNumber(String coolEndThermometerSerialNumber) {
		this.coolEndThermometerSerialNumber = coolEndThermometerSerialNumber;
	}

	public int getCoolEndThermometerTypeId() {
		return coolEndThermometerTypeId;
	}

	@Override
	public void setCoolEndThermometerTypeId(int coolEndThermometerTypeId) {
		this.coolEndThermometerTypeId = coolEndThermometerTypeId;
	}

	public String getThermometerSerialNumber() {
		return thermometerSerialNumber;
	}

	public void setThermometerSerialNumber(String thermometerSerialNumber) {
		this.thermometerSerialNumber = thermometerSerialNumber;
	}

	public int getThermometerTypeId() {
		return thermometerTypeId;
	}

	public void setThermometerTypeId(int thermometerTypeId) {
		this.thermometerTypeId = thermometerTypeId;
	}

	public String getHotHoldResultId() {
		return hotHoldResultId;
	}

	@Override
	public void setHotHoldResultId(String hotHoldResultId) {
		this.hotHoldResultId = hotHoldResultId;
	}

	@Override
	public int getCorrectiveActionId() {
		return correctiveActionId;
	}

	@Override
	public void setCorrectiveActionId(int correctiveActionId) {
		this.correctiveActionId = correctiveActionId;
	}

	@Override
	public Boolean getCompleted() {
		return completed;
	}

	@Override
	public void setCompleted(Boolean completed) {
		this.completed = completed;
	}

	/**
	 * Returns the removeFromList column (remove_from_recents_time) as stored; no conversion to
	 * minutes is done here.
	 */
	@Override
	public long getTimeoutMinutes() {

		return removeFromList;
	}

	@Override
	public void setTimeoutMinutes(long removeFromList) {
		this.removeFromList = removeFromList;
	}

	@Override
	public long getMeasureUpdateTime() {

		return measureUpdateTime;
	}

	@Override
	public void setMeasureUpdateTime(long time) {
		measureUpdateTime = time;

	}

	/**
	 * Writes the same notificationId field as setNotificatonId; getNotificatonId reads it back.
	 */
	@Override
	public void setNotificationId(int notId) {
		notificationId = notId;

	}

	@Override
	public void setCookingMinTemp(Double cookingMinTemp) {
		this.cookinMinTemp = cookingMinTemp;

	}

	@Override
	public Double getCookingMinTemp() {
		return cookinMinTemp;
	}

	@Override
	public Double getReheatMinTemp() {
		return reheatMinTemp;
	}

	@Override
	public void setReheatMinTemp(Double reheatMinTemp) {
		this.reheatMinTemp = reheatMinTemp;

	}

	@Override
	public Long getRemovalTimeChiller() {

		return removalTimeChiller;
	}

	@Override
	public void setRemovalTimeChiller(Long l) {
		this.removalTimeChiller = l;

	}

	/**
	 * Returns the stored notificationId column written by either setter.
	 */
	public int getNotificatonId() {
		return notificationId;
	}

	public void setNotificatonId(int notificationId) {
		this.notificationId = notificationId;

	}

	@Override
	public int getNotificationId() {
		return 0;
	}

	/**
	 * Possible values for the DB column that defines the Cookings
	 * Location/status
	 */
	public static enum Location {
		/**
		 * Persisted by name, so the order can change freely but a rename breaks rows already
		 * stored.
		 */
		AMBIENT, CHILLER, UNPLACED
	}

	/**
	 * Persisted by name in the mode column; UNDEFINDED is the value until setMode is called.
	 */
	public static enum Mode {
		COOKING, COLD_HOLD, HOT_HOLD, REHEAT, COOK_TO_COOL, HOT_HOLD_TO_COOL, UNDEFINDED
	}

}
