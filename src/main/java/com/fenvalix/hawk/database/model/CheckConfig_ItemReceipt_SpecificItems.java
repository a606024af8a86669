package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for the checkconfig_itemreceipt_specificitems table. Fields without a columnName map to
 * columns of the same name, so renaming a field renames its column.
 */
@DatabaseTable(tableName = "checkconfig_itemreceipt_specificitems")
public class CheckConfig_ItemReceipt_SpecificItems {
	private static final String ID_FIELD_NAME = "itemReceiptSpecificItemConfigId";

	/**
	 * The database assigns this id on create and ORMLite writes it back into the field, so it is
	 * null until then.
	 */
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer itemReceiptSpecificItemConfigId;

	@DatabaseField
	private int deliveryModeId;
	@DatabaseField
	private int minimumTemperature;
	@DatabaseField
	private int maximumTemperature;
	@DatabaseField
	private int itemId;
	
	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public CheckConfig_ItemReceipt_SpecificItems() {
	
	}

	/**
	 * @return the itemReceiptSpecificItemConfigId
	 */
	public int getItemReceiptSpecificItemConfigId() {
		// The Integer is unboxed here, so this throws NullPointerException until a create or query
		// has filled the id.
		return itemReceiptSpecificItemConfigId;
	}

	/**
	 * @param itemReceiptSpecificItemConfigId the itemReceiptSpecificItemConfigId to set
	 */
	public void setItemReceiptSpecificItemConfigId(
			int itemReceiptSpecificItemConfigId) {
		this.itemReceiptSpecificItemConfigId = itemReceiptSpecificItemConfigId;
	}

	/**
	 * @return the deliveryModeId
	 */
	public int getDeliveryModeId() {
		return deliveryModeId;
	}

	/**
	 * @param deliveryModeId the deliveryModeId to set
	 */
	public void setDeliveryModeId(int deliveryModeId) {
		this.deliveryModeId = deliveryModeId;
	}

	/**
	 * @return the minimumTemperature
	 */
	public int getMinimumTemperature() {
		return minimumTemperature;
	}

	/**
	 * @param minimumTemperature the minimumTemperature to set
	 */
	public void setMinimumTemperature(int minimumTemperature) {
		this.minimumTemperature = minimumTemperature;
	}

	/**
	 * @return the maximumTemperature
	 */
	public int getMaximumTemperature() {
		return maximumTemperature;
	}

	/**
	 * @param maximumTemperature the maximumTemperature to set
	 */
	public void setMaximumTemperature(int maximumTemperature) {
		this.maximumTemperature = maximumTemperature;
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
	
	
}
