package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfig_reheat_correctiveactions. reheatConfigId is a plain int column, not a
 * foreign field, so ORMLite loads no related object for it.
 */
@DatabaseTable(tableName = "checkconfig_reheat_correctiveactions")
public class CheckConfig_Reheat_CorrectiveActions {
	private static final String ID_FIELD_NAME = "reheatConfigCorrectiveActionId";
	
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer reheatConfigCorrectiveActionId;

	@DatabaseField
	private int reheatConfigId;
	@DatabaseField
	private int text;
	
	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public CheckConfig_Reheat_CorrectiveActions() {
	
	}

	/**
	 * @return the reheatConfigCorrectiveActionId
	 */
	public int getReheatConfigCorrectiveActionId() {
		// The Integer is unboxed here, so this throws NullPointerException before the row is
		// created.
		return reheatConfigCorrectiveActionId;
	}

	/**
	 * @param reheatConfigCorrectiveActionId the reheatConfigCorrectiveActionId to set
	 */
	public void setReheatConfigCorrectiveActionId(
			int reheatConfigCorrectiveActionId) {
		this.reheatConfigCorrectiveActionId = reheatConfigCorrectiveActionId;
	}

	/**
	 * @return the text
	 */
	public int getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(int text) {
		this.text = text;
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
	
	
}
