package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfig_itemreceipt. Only the generated key is used so far.
 */
@DatabaseTable(tableName = "checkconfig_itemreceipt")
public class CheckConfig_ItemReceipt {
	private static final String ID_FIELD_NAME = "itemReceiptConfigId";

	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private int itemReceiptConfigId;

	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public CheckConfig_ItemReceipt() {

	}

	/**
	 * @return the itemReceiptConfigId, 0 until the row is created
	 */
	public int getItemReceiptConfigId() {
		return itemReceiptConfigId;
	}
}
