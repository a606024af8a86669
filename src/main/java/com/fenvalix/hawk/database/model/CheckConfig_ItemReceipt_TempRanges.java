package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfig_itemreceipt_tempranges. ORMLite builds rows through the implicit
 * no-argument constructor, and adding any other constructor would remove it.
 */
@DatabaseTable(tableName = "checkconfig_itemreceipt_tempranges")
public class CheckConfig_ItemReceipt_TempRanges {
	private static final String ID_FIELD_NAME = "checkConfigItemReceiptTempRangeId";
	
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer checkConfigItemReceiptTempRangeId;
	
	@DatabaseField
	private int itemReceiptCheckConfigId;
	@DatabaseField
	private int deliveryModeId;
	/**
	 * The temperatures and checkId are stored as text, so callers must parse them and handle null
	 * or non-numeric values.
	 */
	@DatabaseField
	private String minimumTemperature;
	@DatabaseField
	private String maximumTemperature;
	@DatabaseField
	private String checkId;
	
	/**
	 * @return the checkConfigItemReceiptTempRangeId
	 */
	public int getCheckConfigItemReceiptTempRangeId() {
		// The Integer is unboxed here, so this throws NullPointerException until a create or query
		// has set the id.
		return checkConfigItemReceiptTempRangeId;
	}

	/**
	 * @param checkConfigItemReceiptTempRangeId the checkConfigItemReceiptTempRangeId to set
	 */
	public void setCheckConfigItemReceiptTempRangeId(
			int checkConfigItemReceiptTempRangeId) {
		this.checkConfigItemReceiptTempRangeId = checkConfigItemReceiptTempRangeId;
	}

	/**
	 * @return the itemReceiptCheckConfigId
	 */
	public int getItemReceiptCheckConfigId() {
		return itemReceiptCheckConfigId;
	}

	/**
	 * @param itemReceiptCheckConfigId the itemReceiptCheckConfigId to set
	 */
	public void setItemReceiptCheckConfigId(int itemReceiptCheckConfigId) {
		this.itemReceiptCheckConfigId = itemReceiptCheckConfigId;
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
	public String getMinimumTemperature() {
		return minimumTemperature;
	}

	/**
	 * @param minimumTemperature the minimumTemperature to set
	 */
	public void setMinimumTemperature(String minimumTemperature) {
		this.minimumTemperature = minimumTemperature;
	}

	/**
	 * @return the maximumTemperature
	 */
	public String getMaximumTemperature() {
		return maximumTemperature;
	}

	/**
	 * @param maximumTemperature the maximumTemperature to set
	 */
	public void setMaximumTemperature(String maximumTemperature) {
		this.maximumTemperature = maximumTemperature;
	}

	/**
	 * @return the checkId
	 */
	public String getCheckId() {
		return checkId;
	}

	/**
	 * @param checkId the checkId to set
	 */
	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}
	
	
}
