package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfig_coldhold_correctiveactions. Only the generated key is used so far.
 */
@DatabaseTable(tableName = "checkconfig_coldhold_correctiveactions")
public class CheckConfig_ColdHold_CorrectiveActions {
	private static final String ID_FIELD_NAME = "coldHoldConfigCorrectiveActionId";

	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private int coldHoldConfigCorrectiveActionId;

	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public CheckConfig_ColdHold_CorrectiveActions() {

	}

	/**
	 * @return the coldHoldConfigCorrectiveActionId, 0 until the row is created
	 */
	public int getColdHoldConfigCorrectiveActionId() {
		return coldHoldConfigCorrectiveActionId;
	}
}
