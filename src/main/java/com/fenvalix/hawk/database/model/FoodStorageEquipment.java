/*
 * Maps rows of the foodstorageequipment table through ORMLite: a generated key, a name, a
 * whole-number minimum and maximum temperature, and a department id. Getters and setters copy
 * values straight through with no checks. toString gives all five values in one line.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="foodstorageequipment")
public class FoodStorageEquipment {

	/**
	 * Gives the key column its name, so the column is foodStorageEquipmentId through the constant
	 * and not just by field-name default.
	 */
	private static final String ID_FIELD_NAME = "foodStorageEquipmentId";

	/**
	 * generatedId: the database assigns the key on insert, and ORMLite writes it back into this
	 * field, which stays 0 before that.
	 */
	@DatabaseField(generatedId = true, columnName=ID_FIELD_NAME)
	private int foodStorageEquipmentId;

	@DatabaseField
	private String name;

	/**
	 * Bounds are ints, and nothing here requires minimumTempRange to be at most maximumTempRange.
	 */
	@DatabaseField
	private int minimumTempRange;

	@DatabaseField
	private int maximumTempRange;

	@DatabaseField
	private int departmentId;

	/**
	 * Lists every persisted field, in declaration order, for logging or debugging.
	 */
	@Override
	public String toString() {
		return "FoodStorageEquipment [foodStorageEquipmentId=" + foodStorageEquipmentId + ", name=" + name
				+ ", minimumTempRange=" + minimumTempRange + ", maximumTempRange=" + maximumTempRange
				+ ", departmentId=" + departmentId + "]";
	}
	public int getFoodStorageEquipmentId() {
		return foodStorageEquipmentId;
	}
	public void setFoodStorageEquipmentId(int foodStorageEquipmentId) {
		this.foodStorageEquipmentId = foodStorageEquipmentId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getMinimumTempRange() {
		return minimumTempRange;
	}
	public void setMinimumTempRange(int minimumTempRange) {
		this.minimumTempRange = minimumTempRange;
	}
	public int getMaximumTempRange() {
		return maximumTempRange;
	}
	public void setMaximumTempRange(int maximumTempRange) {
		this.maximumTempRange = maximumTempRange;
	}
	public int getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	

}
