package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfig_reheat. requiredTemperature is an int, so fractional degrees cannot be
 * stored.
 */
@DatabaseTable(tableName = "checkconfig_reheat")
public class CheckConfig_Reheat {
	private static final String ID_FIELD_NAME = "reheatConfigId";

	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer reheatConfigId;

	@DatabaseField
	private int checkId;
	@DatabaseField
	private int requiredTemperature;
	
	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public CheckConfig_Reheat() {
	
	}

	/**
	 * @return the reheatConfigId
	 */
	public int getReheatConfigId() {
		// The Integer is unboxed here, so this throws NullPointerException before the row is
		// created.
		return reheatConfigId;
	}

	/**
	 * @param reheatConfigId the reheatConfigId to set
	 */
	public void setReheatConfigId(int reheatConfigId) {
		this.reheatConfigId = reheatConfigId;
	}

	/**
	 * @return the requiredTemperature
	 */
	public int getRequiredTemperature() {
		return requiredTemperature;
	}

	/**
	 * @param requiredTemperature the requiredTemperature to set
	 */
	public void setRequiredTemperature(int requiredTemperature) {
		this.requiredTemperature = requiredTemperature;
	}

	/**
	 * @return the checkId
	 */
	public int getCheckId() {
		return checkId;
	}

	/**
	 * @param checkId the checkId to set
	 */
	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}
	
	
}
