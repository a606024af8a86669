/*
 * Maps a cleaning check result onto the check_cleaning table through ORMLite: a result id, a
 * timestamp string, a server result id and four foreign references. Because foreignAutoRefresh is
 * on, ORMLite fills the linked user, cleaning item, schedule and department whenever a row is
 * read. With no declared constructor, ORMLite uses the implicit no-argument one.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "check_cleaning")
public class Check_Cleaning {
	/**
	 * Column names for the foreign references; each column stores the referenced row's id, not the
	 * object.
	 */
	private static final String USERS_ID_FIELD_NAME = "userId";
	private static final String CLEANINGITEMDEPARTMENT_ID_FIELD_NAME = "cleaningitemdepartment";
	private static final String CLEANINGITEMS_ID_FIELD_NAME = "cleaningItemId";
	private static final String DEPARTMENTS_ID_FIELD_NAME = "departmentId";
	@DatabaseField
	private Integer cleaningResultId;

	@DatabaseField
	private String dateTime;
	@DatabaseField(columnName = USERS_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true)
	Users users;
	@DatabaseField(columnName = CLEANINGITEMS_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true)
	CleaningItems cleaningItems;
	@DatabaseField(columnName = CLEANINGITEMDEPARTMENT_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true)
	CleaningItemDepartmentSchedule cleaningItemDepartmentScheduleId;
	@DatabaseField(columnName = DEPARTMENTS_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true)
	Departments departments;
	@DatabaseField
	private Integer serverResultId;

	public Integer getCleaningResultId() {
		return cleaningResultId;
	}

	public void setCleaningResultId(Integer cleaningResultId) {
		this.cleaningResultId = cleaningResultId;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * @return the serverResultId
	 */
	public Integer getServerResultId() {
		return serverResultId;
	}

	/**
	 * @param serverResultId
	 *            the serverResultId to set
	 */
	public void setServerResultId(int serverResultId) {
		// The int is boxed into the Integer field, so the getter returns null only until this is
		// first called.
		this.serverResultId = serverResultId;
	}

}
