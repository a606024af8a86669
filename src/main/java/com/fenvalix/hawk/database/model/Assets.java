/*
 * ORMLite maps each annotated field to a column of the assets table, and the column-name constants
 * rename a few columns so query code can refer to them. The asset's description and its latest
 * check result share one object and one row. The description covers the group, category, normal
 * range, serial and site. The check result covers the reading, time, thermometer, corrective
 * action and notification. The overriding accessors fulfil the MeasureableItem contract, and the
 * rest are plain field access.
 */
package com.fenvalix.hawk.database.model;

import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An asset (fridge, freezer or cleaning task) from the site's asset groups. It is stored here,
 * checked as a MeasureableItem and sent to the server through Gson, so the field names are the
 * server's keys. The cooking, reheat and timeout members hold nothing here.
 */
@DatabaseTable(tableName = "assets")
public class Assets extends MeasureableItem {
	/**
	 * Under Java serialization this pins the class version, so changing it stops instances written
	 * with the old value from reading back.
	 */
	private static final long serialVersionUID = -2839476510394857163L;

	/**
	 * Column names used by the queries in DatabaseManager. The sub-category column holds the
	 * sub-category id.
	 */
	public static final String CATEGORY_ID = "categoryId";
	/**
	 * Only the column is renamed; Gson still uses the Java field name, such as departmentId, as
	 * the JSON key.
	 */
	public static final String DEPARTMENT_ID = "assets_department";
	public static final String SUB_CATEGORY_ID = "assets_sub_cat_name";
	public static final String GROUP_NAME = "assets_group_name";
	public static final String ID_UUID = "uuid_code";

	/**
	 * Boxed, so getId returns null until ORMLite inserts the row and writes the generated key back
	 * into this field.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * Fields that have a setter but no getter, like this one, are still stored by ORMLite and
	 * still sent by Gson, since both read fields directly.
	 */
	@DatabaseField
	private int groupsId;
	@DatabaseField(columnName = GROUP_NAME)
	private String groupName;
	@DatabaseField
	private int valuesId;
	@DatabaseField
	private String valuesName;
	@DatabaseField(columnName = CATEGORY_ID)
	private int categoryId;
	@DatabaseField
	private String categoryName;
	/**
	 * Boxed so the column can hold NULL; getSubCategoryId hands that null on, so callers must
	 * check before unboxing.
	 */
	@DatabaseField(columnName = SUB_CATEGORY_ID, canBeNull = true)
	private Integer subCategoryId;
	@DatabaseField
	private String subCategoryName;
	/**
	 * Primitive, so an asset whose range was never set reads as 0.0 to 0.0 rather than as missing.
	 */
	@DatabaseField
	private double maximumNormalTemperature;
	@DatabaseField
	private double minimumNormalTemperature;
	@DatabaseField
	private String name;
	@DatabaseField
	private String serialNumber;
	@DatabaseField
	private String dateCreated;
	@DatabaseField
	private String lastUpdated;
	@DatabaseField
	private String site;
	@DatabaseField
	private String subsite;
	@DatabaseField
	private String model;
	@DatabaseField(columnName = DEPARTMENT_ID)
	private int departmentId;
	@DatabaseField(columnName = ID_UUID)
	private String uuid;
	/**
	 * Boxed and nullable, so null stays distinct from false; code like if (getIsComplete()) throws
	 * NullPointerException on a row that never set it.
	 */
	@DatabaseField(canBeNull = true)
	private Boolean isComplete;
	/**
	 * Primitive, so new objects start false and the stored column is never NULL.
	 */
	@DatabaseField
	private boolean updated;
	@DatabaseField(canBeNull = true)
	private String comment;

	/**
	 * The last reading. lastChecked is 0 until the asset has been checked.
	 */
	@DatabaseField(canBeNull = true)
	private Double temperature;
	@DatabaseField
	private long lastChecked;
	@DatabaseField
	private int checkId;
	@DatabaseField
	private int assetId;
	@DatabaseField
	private String dateTime;
	@DatabaseField
	private String userId;
	/**
	 * The text is nullable while correctiveActionId beside it is a primitive, so an asset with no
	 * corrective action reads null text and id 0.
	 */
	@DatabaseField(canBeNull = true)
	private String correctiveAction;
	@DatabaseField
	private int correctiveActionId;
	@DatabaseField
	private int thermometerId;
	@DatabaseField(canBeNull = true)
	private String thermometerSerialNumber;
	@DatabaseField
	private int thermometerTypeId;
	@DatabaseField
	private int notificationId;

	/**
	 * ORMLite creates each row object through this no-argument constructor before filling its
	 * fields, so it must remain.
	 */
	public Assets() {
	}

	public Integer getId() {
		return id;
	}

	public void setGroupsId(int groupsId) {
		this.groupsId = groupsId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getValuesId() {
		return valuesId;
	}

	public void setValuesId(int valuesId) {
		this.valuesId = valuesId;
	}

	public String getValuesName() {
		return valuesName;
	}

	public void setValuesName(String valuesName) {
		this.valuesName = valuesName;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	@Override
	public Integer getSubCategoryId() {
		return subCategoryId;
	}

	@Override
	public void setSubCategoryId(Integer subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	@Override
	public double getMaximumNormalTemperature() {
		return maximumNormalTemperature;
	}

	@Override
	public void setMaximumNormalTemperature(double maximumNormalTemperature) {
		this.maximumNormalTemperature = maximumNormalTemperature;
	}

	@Override
	public double getMinimumNormalTemperature() {
		return minimumNormalTemperature;
	}

	@Override
	public void setMinimumNormalTemperature(double minimumNormalTemperature) {
		this.minimumNormalTemperature = minimumNormalTemperature;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSubsite(String subsite) {
		this.subsite = subsite;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@Override
	public int getDepartmentId() {
		return departmentId;
	}

	@Override
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	@Override
	public String getUuid() {
		return uuid;
	}

	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Boolean getIsComplete() {
		return isComplete;
	}

	public void setIsComplete(Boolean isComplete) {
		this.isComplete = isComplete;
	}

	public boolean getUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public Double getTemperature() {
		return temperature;
	}

	@Override
	public void setTemperature(Double temperature) {
		this.temperature = temperature;
	}

	/**
	 * Boxed from the primitive, so this is never null; 0 means never checked.
	 */
	@Override
	public Long getLastChecked() {
		return lastChecked;
	}

	@Override
	public void setLastChecked(Long lastChecked) {
		// Unboxes its argument, so passing null throws NullPointerException instead of clearing
		// the time; pass 0 to mark the asset unchecked.
		this.lastChecked = lastChecked;
	}

	@Override
	public int getCheckId() {
		return checkId;
	}

	@Override
	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	/**
	 * The asset id is kept apart from the generated row id; nothing in this class ties the two
	 * together.
	 */
	public void setAssetId(int assetId) {
		this.assetId = assetId;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String getCorrectiveAction() {
		return correctiveAction;
	}

	@Override
	public void setCorrectiveAction(String correctiveAction) {
		this.correctiveAction = correctiveAction;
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
	public int getThermometerId() {
		return thermometerId;
	}

	@Override
	public void setThermometerId(int thermometerId) {
		this.thermometerId = thermometerId;
	}

	/**
	 * setThermometerSerial and setThermometerSerialNumber write the same field.
	 */
	@Override
	public void setThermometerSerial(String thermometerSerialNumber) {
		this.thermometerSerialNumber = thermometerSerialNumber;
	}

	public void setThermometerSerialNumber(String thermometerSerialNumber) {
		this.thermometerSerialNumber = thermometerSerialNumber;
	}

	public void setThermometerTypeId(int thermometerTypeId) {
		this.thermometerTypeId = thermometerTypeId;
	}

	@Override
	public int getNotificationId() {
		return notificationId;
	}

	@Override
	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	/**
	 * The asset's normal range is its acceptable range.
	 */
	@Override
	public Double getMaxTemperature() {
		// Boxed from the primitive field, so this is never null, and an unset maximum comes back
		// as 0.0. The cooking and reheat minimums below, by contrast, are always null.
		return maximumNormalTemperature;
	}

	@Override
	public Double getMinTemperature() {
		return minimumNormalTemperature;
	}

	@Override
	public long getTimeoutMinutes() {
		return 0;
	}

	@Override
	public void setTimeoutMinutes(long timeoutMinutes) {
	}

	@Override
	public Double getCookingMinTemp() {
		// Any caller that unboxes this minimum throws for every asset, so the null must be checked
		// before comparing a reading.
		return null;
	}

	@Override
	public void setCookingMinTemp(Double cookingMinTemp) {
	}

	@Override
	public Double getReheatMinTemp() {
		return null;
	}

	@Override
	public void setReheatMinTemp(Double reheatMinTemp) {
	}

	/**
	 * The name alone, for ArrayAdapter and the fast-scroll sections.
	 */
	@Override
	public String toString() {
		// Returns null when no name has been set.
		return getName();
	}
}
