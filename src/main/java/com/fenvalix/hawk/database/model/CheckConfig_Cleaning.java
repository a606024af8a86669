package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One item of a cleaning or food-storage check configuration. Each item is stored as its own row
 * that repeats the group and schedule it belongs to; checkTypeName ("Cleaning" or "FoodStorage")
 * tells the two kinds apart.
 */
@DatabaseTable(tableName = "checkconfig_cleaning")
public class CheckConfig_Cleaning {
	/**
	 * Public so that query builders can name the column that holds checkTypeName.
	 */
	public static final String CHECK_NAME = "check_name";

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField(columnName = CHECK_NAME)
	private String checkTypeName;
	/**
	 * The id of the check this item belongs to, not the server's check type id.
	 */
	@DatabaseField(canBeNull = true)
	private Integer checkTypeId;
	@DatabaseField
	private String scheduleTitle;
	/**
	 * JSON object keyed by lower-case English day name, for example {"monday":true}.
	 */
	@DatabaseField
	private String daysIncluded;
	@DatabaseField
	private int groupId;
	@DatabaseField
	private String groupTitle;
	@DatabaseField
	private String correctiveActions;
	/**
	 * For food storage the item id is the asset sub-category id.
	 */
	@DatabaseField
	private int itemId;
	@DatabaseField
	private int groupLinkId;
	@DatabaseField
	private String itemGroupTitle;

	public CheckConfig_Cleaning() {
	}

	public Integer getId() {
		return id;
	}

	public String getCheckTypeName() {
		return checkTypeName;
	}

	public void setCheckTypeName(String checkTypeName) {
		this.checkTypeName = checkTypeName;
	}

	public Integer getCheckTypeId() {
		return checkTypeId;
	}

	public void setCheckTypeId(Integer checkTypeId) {
		this.checkTypeId = checkTypeId;
	}

	public String getScheduleTitle() {
		return scheduleTitle;
	}

	public void setScheduleTitle(String scheduleTitle) {
		this.scheduleTitle = scheduleTitle;
	}

	public String getDaysIncluded() {
		return daysIncluded;
	}

	public void setDaysIncluded(String daysIncluded) {
		this.daysIncluded = daysIncluded;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public String getCorrectiveActions() {
		return correctiveActions;
	}

	public void setCorrectiveActions(String correctiveActions) {
		this.correctiveActions = correctiveActions;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setGroupLinkId(int groupLinkId) {
		this.groupLinkId = groupLinkId;
	}

	public String getItemGroupTitle() {
		return itemGroupTitle;
	}

	public void setItemGroupTitle(String itemGroupTitle) {
		this.itemGroupTitle = itemGroupTitle;
	}

	/**
	 * Two rows are the same item when everything but the generated id matches, so an item stored
	 * twice is listed once.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CheckConfig_Cleaning)) return false;
		CheckConfig_Cleaning c = (CheckConfig_Cleaning) o;
		return groupId == c.groupId && itemId == c.itemId && groupLinkId == c.groupLinkId
				&& eq(checkTypeName, c.checkTypeName) && eq(checkTypeId, c.checkTypeId)
				&& eq(scheduleTitle, c.scheduleTitle) && eq(daysIncluded, c.daysIncluded)
				&& eq(groupTitle, c.groupTitle) && eq(correctiveActions, c.correctiveActions)
				&& eq(itemGroupTitle, c.itemGroupTitle);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new Object[]{checkTypeName, checkTypeId, scheduleTitle, daysIncluded,
				groupId, groupTitle, correctiveActions, itemId, groupLinkId, itemGroupTitle});
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public String toString() {
		return "CheckConfig_Cleaning [id=" + id + ", checkTypeName=" + checkTypeName + ", checkTypeId=" + checkTypeId
				+ ", scheduleTitle=" + scheduleTitle + ", daysIncluded=" + daysIncluded + ", groupId=" + groupId
				+ ", groupTitle=" + groupTitle + ", itemId=" + itemId + ", groupLinkId=" + groupLinkId
				+ ", itemGroupTitle=" + itemGroupTitle + ", correctiveActions=" + correctiveActions + "]";
	}
}
