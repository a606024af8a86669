package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One check of the site's schedule, as listed in the checks menu. The key is the server's check id
 * (id = true), not a generated one.
 */
@DatabaseTable(tableName = "available_checks")
public class AvailableChecks {
	/**
	 * Column names used by the queries in DatabaseManager.
	 */
	public static final String CHECK_TYPE_ORDER = "check_type_order";
	public static final String CHECK_TYPE_ID = "check_type_id";

	@DatabaseField(id = true)
	private Integer checkId;

	@DatabaseField(columnName = CHECK_TYPE_ORDER)
	private int menuPosition;
	@DatabaseField(columnName = CHECK_TYPE_ID)
	private int checkTypeId;
	@DatabaseField
	private String checkName;
	/**
	 * Null when the check applies to every department.
	 */
	@DatabaseField(canBeNull = true)
	private Integer subSiteId;
	@DatabaseField
	private String cookingConfiguration;
	@DatabaseField
	private String correctiveActions;

	public AvailableChecks() {
	}

	public Integer getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	/**
	 * The row id, which is the check id. Unboxes it, so this throws before a check id is set.
	 */
	public int getId() {
		return checkId;
	}

	public int getMenuPosition() {
		return menuPosition;
	}

	public void setMenuPosition(int menuPosition) {
		this.menuPosition = menuPosition;
	}

	public int getCheckTypeId() {
		return checkTypeId;
	}

	public void setCheckTypeId(int checkTypeId) {
		this.checkTypeId = checkTypeId;
	}

	public String getCheckName() {
		return checkName;
	}

	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	public Integer getSubSiteId() {
		return subSiteId;
	}

	public void setSubSiteId(int subSiteId) {
		this.subSiteId = subSiteId;
	}

	public String getCookingConfiguration() {
		return cookingConfiguration;
	}

	public void setCookingConfiguration(String cookingConfiguration) {
		this.cookingConfiguration = cookingConfiguration;
	}

	public String getCorrectiveActions() {
		return correctiveActions;
	}
}
