/*
 * Maps a join row linking a CleaningItems row to a Departments row, together with a schedule type
 * id and its own generated key.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cleaningitemdepartmentschedule")
public class CleaningItemDepartmentSchedule {
	private static final String ID_FIELD_NAME = "cleaningItemDepartmentId";
	private static final String CLEANINGITEMS_ID_FIELD_NAME = "cleaningItemId";
	private static final String DEPARTMENTS_ID_FIELD_NAME = "departmentId";

	/**
	 * ORMLite stores each linked object's id in the cleaningItemId and departmentId columns and,
	 * because foreignAutoRefresh is set, loads the whole object when this row is queried; both
	 * fields are package-private with no accessor here.
	 */
	@DatabaseField(columnName = CLEANINGITEMS_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true)
	CleaningItems cleaningItem;
	@DatabaseField(columnName = DEPARTMENTS_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true)
	Departments departments;
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private int cleaningItemDepartmentId;
	/**
	 * A plain int; no ORMLite foreign link ties it to another table.
	 */
	@DatabaseField
	private int scheduleTypeId;

	public int getCleaningItemDepartmentId() {
		return cleaningItemDepartmentId;
	}
	public void setCleaningItemDepartmentId(int cleaningItemDepartmentId) {
		this.cleaningItemDepartmentId = cleaningItemDepartmentId;
	}
	public int getScheduleTypeId() {
		return scheduleTypeId;
	}
	public void setScheduleTypeId(int scheduleTypeId) {
		this.scheduleTypeId = scheduleTypeId;
	}
}
