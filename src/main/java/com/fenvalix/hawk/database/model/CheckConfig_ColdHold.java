package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfig_coldhold. Only the generated key is used so far.
 */
@DatabaseTable(tableName = "checkconfig_coldhold")
public class CheckConfig_ColdHold {
	private static final String ID_FIELD_NAME = "coldHoldConfigId";

	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private int coldHoldConfigId;

	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public CheckConfig_ColdHold() {

	}

	/**
	 * @return the coldHoldConfigId, 0 until the row is created
	 */
	public int getColdHoldConfigId() {
		return coldHoldConfigId;
	}
}
