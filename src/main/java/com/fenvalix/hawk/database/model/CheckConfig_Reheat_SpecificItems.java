package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfig_reheat_specificitems. reheatConfigId and itemId are plain int columns,
 * not foreign fields, and requiredTemp holds whole degrees only.
 */
@DatabaseTable(tableName = "checkconfig_reheat_specificitems")
public class CheckConfig_Reheat_SpecificItems {
	private static final String ID_FIELD_NAME = "reheatConfigSpecificItemId";
	
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer reheatConfigSpecificItemId;

	@DatabaseField
	private int reheatConfigId;
	@DatabaseField
	private int itemId;
	@DatabaseField
	private int requiredTemp;
	
	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public CheckConfig_Reheat_SpecificItems() {
	
	}

	/**
	 * @return the reheatConfigSpecificItemId
	 */
	public int getReheatConfigSpecificItemId() {
		// The Integer is unboxed here, so this throws NullPointerException before the row is
		// created.
		return reheatConfigSpecificItemId;
	}

	/**
	 * @param reheatConfigSpecificItemId the reheatConfigSpecificItemId to set
	 */
	public void setReheatConfigSpecificItemId(
			int reheatConfigSpecificItemId) {
		this.reheatConfigSpecificItemId = reheatConfigSpecificItemId;
	}

	/**
	 * @return the reheatConfigId
	 */
	public int getReheatConfigId() {
		return reheatConfigId;
	}

	/**
	 * @param reheatConfigId the reheatConfigId to set
	 */
	public void setReheatConfigId(int reheatConfigId) {
		this.reheatConfigId = reheatConfigId;
	}

	/**
	 * @return the itemId
	 */
	public int getItemId() {
		return itemId;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the requiredTemp
	 */
	public int getRequiredTemp() {
		return requiredTemp;
	}

	/**
	 * @param requiredTemp the requiredTemp to set
	 */
	public void setRequiredTemp(int requiredTemp) {
		this.requiredTemp = requiredTemp;
	}
	
	
}
