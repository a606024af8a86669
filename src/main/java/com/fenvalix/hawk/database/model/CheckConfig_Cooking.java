package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfig_cooking: the cooking configuration of one check. checkId holds the
 * server's cooking configuration id; the row key is generated.
 */
@DatabaseTable(tableName = "checkconfig_cooking")
public class CheckConfig_Cooking {
	private static final String ID_FIELD_NAME = "cookingConfigId";

	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer cookingConfigId;

	@DatabaseField
	private int checkId;
	@DatabaseField
	private boolean allowNewFoodItems;
	@DatabaseField
	private boolean uploadFailedResults;
	/**
	 * Null when the configuration gives no minimum.
	 */
	@DatabaseField(canBeNull = true)
	private Double minimumAcceptableTemperature;
	@DatabaseField
	private String correctiveActions;
	/**
	 * JSON object keyed by lower-case English day name, for example {"monday":true}.
	 */
	@DatabaseField
	private String daysIncluded;

	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public CheckConfig_Cooking() {
	}

	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	public void setAllowNewFoodItems(boolean allowNewFoodItems) {
		this.allowNewFoodItems = allowNewFoodItems;
	}

	public void setUploadFailedResults(boolean uploadFailedResults) {
		this.uploadFailedResults = uploadFailedResults;
	}

	public Double getMinimumAcceptableTemperature() {
		return minimumAcceptableTemperature;
	}

	public void setMinimumAcceptableTemperature(double minimumAcceptableTemperature) {
		this.minimumAcceptableTemperature = minimumAcceptableTemperature;
	}

	public String getCorrectiveActions() {
		return correctiveActions;
	}

	public void setCorrectiveActions(String correctiveActions) {
		this.correctiveActions = correctiveActions;
	}

	public String getDaysIncluded() {
		return daysIncluded;
	}

	public void setDaysIncluded(String daysIncluded) {
		this.daysIncluded = daysIncluded;
	}
}
