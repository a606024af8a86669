package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfig_cooking_correctiveactions. Only the generated key is used so far.
 */
@DatabaseTable(tableName = "checkconfig_cooking_correctiveactions")
public class CheckConfig_Cooking_CorrectiveActions {
	private static final String ID_FIELD_NAME = "cookingConfigCorrectiveActionId";

	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private int cookingConfigCorrectiveActionId;

	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public CheckConfig_Cooking_CorrectiveActions() {

	}

	/**
	 * @return the cookingConfigCorrectiveActionId, 0 until the row is created
	 */
	public int getCookingConfigCorrectiveActionId() {
		return cookingConfigCorrectiveActionId;
	}
}
