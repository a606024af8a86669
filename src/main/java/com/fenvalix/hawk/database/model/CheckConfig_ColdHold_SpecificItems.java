package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfig_coldhold_specificitems. Only the generated key is used so far.
 */
@DatabaseTable(tableName = "checkconfig_coldhold_specificitems")
public class CheckConfig_ColdHold_SpecificItems {
	private static final String ID_FIELD_NAME = "coldHoldConfigSpecificItemId";

	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private int coldHoldConfigSpecificItemId;

	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public CheckConfig_ColdHold_SpecificItems() {

	}

	/**
	 * @return the coldHoldConfigSpecificItemId, 0 until the row is created
	 */
	public int getColdHoldConfigSpecificItemId() {
		return coldHoldConfigSpecificItemId;
	}
}
