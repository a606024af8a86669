package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfig_cooktocool. Only the generated key is used so far.
 */
@DatabaseTable(tableName = "checkconfig_cooktocool")
public class CheckConfig_CookToCool {
	private static final String ID_FIELD_NAME = "cookToCoolConfigId";

	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private int cookToCoolConfigId;

	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public CheckConfig_CookToCool() {

	}

	/**
	 * @return the cookToCoolConfigId, 0 until the row is created
	 */
	public int getCookToCoolConfigId() {
		return cookToCoolConfigId;
	}
}
