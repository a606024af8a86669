/*
 * Maps the cleaningitems table, holding a database-generated cleaningItemId and a name;
 * CleaningItemDepartmentSchedule links to rows of it by that id.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cleaningitems")
public class CleaningItems {
	private static final String ID_FIELD_NAME = "cleaningItemId";
	/**
	 * Null on a new object until the database assigns it on insert.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer cleaningItemId;
	@DatabaseField
	private String name;


	public Integer getCleaningItemId() {
		return cleaningItemId;
	}
	public void setCleaningItemId(Integer cleaningItemId) {
		this.cleaningItemId = cleaningItemId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
